/*
 * Stand-in for PictureSelector's PictureMimeType (see PictureSelector): the kinds of media.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }

    /** The system picker's MIME type for a kind. */
    public static String toMimeType(int mimeType) {
        return mimeType == ofImage() ? "image/*" : "*/*";
    }
}
