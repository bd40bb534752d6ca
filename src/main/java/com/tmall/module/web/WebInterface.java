/*
 * Object exposed to WebView JavaScript, letting a page open an image picker or open an http(s)
 * link in another app. The picker is started from the context cast to MainActivity, and its result
 * goes to that activity under CHOOSE_REQUEST, not back through this class.
 */
package com.tmall.module.web;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tmall.R;
import com.tmall.TMallConstant;
import com.tmall.module.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class WebInterface {

    /**
     * openPhotoAlbum needs the context to be a MainActivity; otherwise the cast fails, the error
     * is logged and no picker opens.
     */
    public WebInterface(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(TMallConstant.BASE.PROPERTIES, Context.MODE_PRIVATE);
    }

    private Context context;

    private SharedPreferences sharedPreferences;

    /**
     * Passed as preselected media to every picker launch; this class only reads it.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * 打开相册
     *
     * @param type 业务类型
     * @return 传入的业务类型
     */
    @JavascriptInterface
    public String openPhotoAlbum(String type) {
        // Any exception, including a failed cast, is logged and type is still returned.
        try {
            // "logo" gets a square 1:1 crop with a frame and a grid; any other value, null
            // included, opens the same single-image picker without cropping.
            if ("logo".equals(type)) {
                PictureSelector.create((MainActivity) context)
                        .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .theme(R.style.picture_default_style)// 主题样式设置 具体参考 values/styles
                        .maxSelectNum(1)// 最大图片选择数量
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(4)// 每行显示个数
                        .selectionMode(2)// 多选 or 单选
                        .previewImage(true)// 是否可预览图片
                        .compressGrade(3)// luban压缩档次
                        .isCamera(true)// 是否显示拍照按钮
                        .isZoomAnim(true)// 图片列表点击 缩放效果
                        .enableCrop(true)// 是否裁剪
                        .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .circleDimmedLayer(false)// 是否是圆形裁剪
                        .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                        .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                        .compress(true)// 是否压缩
                        .compressMode(2)// 系统自带 or 鲁班压缩
                        .glideOverride(160, 160)// glide 加载宽高，越小越流畅，但会影响列表图片浏览的清晰度
                        .hideBottomControls(false)// 是否隐藏uCrop工具栏
                        .isGif(true)// 是否显示gif图片
                        .openClickSound(false)// 是否开启点击声音
                        .selectionMedia(selectList)// 是否传入已选图片
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            } else {
                PictureSelector.create((MainActivity) context)
                        .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .theme(R.style.picture_default_style)// 主题样式设置 具体参考 values/styles
                        .maxSelectNum(1)// 最大图片选择数量
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(4)// 每行显示个数
                        .selectionMode(2)// 多选 or 单选
                        .previewImage(true)// 是否可预览图片
                        .compressGrade(3)// luban压缩档次
                        .isCamera(true)// 是否显示拍照按钮
                        .isZoomAnim(true)// 图片列表点击 缩放效果
                        .enableCrop(false)// 是否裁剪
                        .compress(true)// 是否压缩
                        .compressMode(2)// 系统自带 or 鲁班压缩
                        .glideOverride(160, 160)// glide 加载宽高，越小越流畅，但会影响列表图片浏览的清晰度
                        .hideBottomControls(false)// 是否隐藏uCrop工具栏
                        .isGif(true)// 是否显示gif图片
                        .openClickSound(false)// 是否开启点击声音
                        .selectionMedia(selectList)// 是否传入已选图片
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the argument unchanged, because the picked image arrives later through the
        // activity result.
        return type;
    }

    /**
     * 下载文件，只打开http、https地址
     *
     * @param url 下载地址
     */
    @JavascriptInterface
    public void downloadFile(String url) {
        try {
            Uri uri = Uri.parse(url);
            // Only http and https pass, case-insensitively; a link without a scheme, or one like
            // file:, returns silently.
            if (!"http".equalsIgnoreCase(uri.getScheme()) && !"https".equalsIgnoreCase(uri.getScheme())) {
                return;
            }
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            // BROWSABLE limits the match to activities that accept links opened from a browser.
            it.addCategory(Intent.CATEGORY_BROWSABLE);
            // NEW_TASK is needed because the context is not required to be an Activity.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
