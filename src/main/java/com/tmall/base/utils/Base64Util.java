/*
 * Reads a whole file through Okio and returns its bytes as single-line Base64, or an empty string
 * if any exception occurs.
 */
package com.tmall.base.utils;

import android.util.Base64;

import java.io.File;

import okio.BufferedSource;
import okio.Okio;

/**
 * Base64工具类
 */
public class Base64Util {

    /**
     * 把图片文件转为Base64字串，不换行，可直接放入js字串；读取失败时返回""
     */
    public static String bitmapToString(String path) {
        String result = "";
        // Try-with-resources closes the source even when reading throws. The whole file is held in
        // memory as one array.
        try (BufferedSource source = Okio.buffer(Okio.source(new File(path)))) {
            result = Base64.encodeToString(source.readByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
