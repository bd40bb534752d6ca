/*
 * Single WebView screen whose URL and progress style arrive as intent extras, with every
 * navigation kept inside the same view. onCreate requests permissions once per install, runs init
 * (beforeInit, client setup and loadUrl, then afterInit) and starts an upgrade check. The
 * WebViewClient callbacks share isLoadSuccess and loadingDialog: onPageBegin resets the flag and
 * shows progress, the error overloads clear it, and onPageEnd reads it to show or hide a
 * tap-to-reload empty layout. Back presses walk WebView history before a double-press exit. A
 * picked image is passed to the page as Base64 through a JavaScript call.
 */
package com.tmall.module.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.tmall.R;
import com.tmall.TMallConstant;
import com.tmall.base.ui.BaseActivity;
import com.tmall.base.ui.view.BaseWebView;
import com.tmall.base.utils.Base64Util;
import com.tmall.module.upgrade.helper.UpgradeHelper;

import org.json.JSONObject;

import java.io.File;
import java.util.List;

/**
 * @Description: 主页面，使用WebView加载页面
 */
public class MainActivity extends BaseActivity {


    /**
     * ButterKnife fills these three views during the bind call in onCreate, so they are null
     * before it.
     */
    @BindView(R.id.base_web_view)
    BaseWebView baseWebView;
    @BindView(R.id.layout_empty)
    LinearLayout layoutEmpty;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;


    /**
     * Starts at the dialog style. beforeInit replaces it from the extras, and falls back to the
     * inline bar when that key is absent.
     */
    private int progressBarStyle = TMallConstant.WEB.PROGRESS_BAR_STYLE_DIALOG;
    /**
     * At most one dialog is kept: onPageBegin dismisses the previous one before building a new
     * one, and onPageEnd and onDestroy dismiss it.
     */
    private MaterialDialog loadingDialog = null;
    private String url;
    private SharedPreferences sharedPreferences;

    //按两次退出
    private final int exitIntervalTime = 2000;
    /**
     * Time of the last back press that showed the exit hint. Because it starts at 0, the first
     * press always shows the hint.
     */
    private long exitLastTime = 0;

    /**
     * Written by the error callbacks and read in onPageEnd to choose between the page and the
     * empty layout.
     */
    private boolean isLoadSuccess = true;
    private boolean isCanReLoad = true;//是否可以重新加载

    private List<LocalMedia> selectList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.mod_main_activity);

        ButterKnife.bind(this);
        sharedPreferences = getSharedPreferences(TMallConstant.BASE.PROPERTIES, Context.MODE_PRIVATE);
        // initPermission writes this flag, so the request runs only on the first launch, or again
        // after the app's preferences are cleared.
        boolean isPermissionInit = sharedPreferences.getBoolean(TMallConstant.BASE.PERMISSION_INIT_FLAG, TMallConstant.BASE.PERMISSION_INIT_FLAG_FALSE);
        if (!isPermissionInit) {
            //初始化permission
            initPermission();
        }

        //初始化view
        init();

        UpgradeHelper.getInstance().upgrade(this, false);

    }

    /**
     * 初始化permission
     */
    private void initPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermissionList = new String[]{
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.INTERNET,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_SMS,
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.WAKE_LOCK,
                    Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.ACCESS_FINE_LOCATION,
            };
            // The result is not awaited, and the flag below is set whatever the user grants.
            ActivityCompat.requestPermissions(this, mPermissionList, 123);

        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        //权限初始化标记改为true
        editor.putBoolean(TMallConstant.BASE.PERMISSION_INIT_FLAG, TMallConstant.BASE.PERMISSION_INIT_FLAG_TRUE);
        // commit writes synchronously, so the flag is stored before init starts loading.
        editor.commit();

    }

    /**
     * 初始化方法
     */
    private void init() {

        // An exception from any of the three steps is caught and shown as a data-error toast, so
        // the activity still opens.
        try {
            //初始化变量
            beforeInit();

            //加载数据
            baseWebView.setWebChromeClient(webChromeClient);
            // Both clients are attached before loadUrl so the first page's start, progress and
            // finish callbacks are received.
            baseWebView.setWebViewClient(webViewClient);
            baseWebView.loadUrl(this.url);

            //初始化完毕
            afterInit();

        } catch (Exception e) {

            e.printStackTrace();
            Toast.makeText(this, R.string.base_data_error, Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * 初始化变量
     */
    protected void beforeInit() {

        // Missing extras leave url null and progressBarStyle at the dialog style.
        Bundle extras = getIntent().getExtras();
        if (null == extras) {
            Toast.makeText(this, R.string.base_data_error, Toast.LENGTH_SHORT).show();
        } else {
            // A missing URL key yields an empty string, which triggers the toast below. loadUrl is
            // still called with it.
            url = extras.getString(TMallConstant.WEB.WEB_DATA_KEY_URL, "");
            // Defaults to the inline progress bar. Any other value selects the modal loading dialog.
            progressBarStyle = extras.getInt(TMallConstant.WEB.WEB_DATA_KEY_PROGRESS_BAR_STYLE, TMallConstant.WEB.PROGRESS_BAR_STYLE_PROGRESS);
            if (TextUtils.isEmpty(url)) {
                Toast.makeText(this, R.string.base_data_error, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * 加载初始化完毕
     */
    protected void afterInit() {
        //判断可以加载
        if (isCanReLoad) {
            // isCanReLoad is still true during the first init, so the listener is attached here.
            // The flag is not rechecked when the layout is tapped.
            layoutEmpty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Cleared on reload and set back to true by onPageEnd when the reload
                    // finishes.
                    isCanReLoad = false;
                    baseWebView.reload();
                }
            });
        }

    }

    /**
     * 加载url
     *
     * @param view
     * @param url
     * @return
     */
    protected boolean onUrlLoading(WebView view, String url) {
        // Every navigation is loaded in this same WebView, and returning true tells the WebView
        // the app has handled it.
        view.loadUrl(url);
        return true;
    }

    /**
     * 加载页面前回调
     *
     * @param view
     * @param url
     */
    protected void onPageBegin(WebView view, String url, Bitmap favicon) {
        // Reset on each page start. Either onReceivedError overload clears it on a main page error
        // before onPageEnd reads it.
        isLoadSuccess = true;
        try {
            if (progressBarStyle == TMallConstant.WEB.PROGRESS_BAR_STYLE_PROGRESS) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
                // Dismissing first keeps repeated page starts from stacking dialogs.
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
                // Indeterminate progress dialog. The user can cancel it, and autoDismiss(false)
                // leaves closing it otherwise to onPageEnd and onDestroy.
                loadingDialog = new MaterialDialog.Builder(this)
                        .content(R.string.base_data_loading)
                        .contentGravity(GravityEnum.CENTER)
                        .cancelable(true)
                        .autoDismiss(false)
                        .progress(true, 0)
                        .progressIndeterminateStyle(false)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 加载页面完成回调
     *
     * @param view
     * @param url
     */
    protected void onPageEnd(WebView view, String url) {
        //刷新可以加载
        isCanReLoad = true;
        // isLoadSuccess was reset in onPageBegin and cleared by a main-frame error, so a failed
        // load leaves the empty layout visible for a tap-to-reload.
        if (isLoadSuccess) {
            layoutEmpty.setVisibility(View.GONE);
        } else {
            layoutEmpty.setVisibility(View.VISIBLE);
        }
        // Only the active style is torn down: the inline bar is filled and hidden, or the dialog
        // is dismissed.
        if (progressBarStyle == TMallConstant.WEB.PROGRESS_BAR_STYLE_PROGRESS) {
            progressBarFinish();
        } else {
            if (null != loadingDialog) {
                loadingDialog.dismiss();
            }
        }

    }

    /**
     * 更新加载进度
     *
     * @param view
     * @param newProgress
     */
    protected void onProgress(WebView view, int newProgress) {
        // In dialog style the progress values are ignored because the dialog is indeterminate.
        if (progressBarStyle == TMallConstant.WEB.PROGRESS_BAR_STYLE_PROGRESS) {
            progressBar.setProgress(newProgress);
        }
    }


    /**
     * 进度条完成的加载
     */
    protected void progressBarFinish() {
        try {
            progressBar.setProgress(100);
            progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity is destroyed so the dialog is not left on a finished
        // window.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 监听物理按钮事件
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (baseWebView.canGoBack()) {
                baseWebView.goBack();
                return true;
            } else {
                // Example: a first press at t=50000 ms is 50000 after the initial 0, so the hint
                // shows and 50000 is stored. A second press at 51500 is 1500 apart, within 2000,
                // and finishes. A press at 52500 instead shows the hint again.
                if (System.currentTimeMillis() - exitLastTime > exitIntervalTime) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    exitLastTime = System.currentTimeMillis();
                    return true;
                } else {
                    finish();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 请求客户端开启系统摄像头、相册等回调数据处理
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // 已压缩时取压缩后path，否则取原图path
                    if (null != selectList && selectList.size() > 0) {
                        String fileName = "";
                        String imgBase64Str = "";
                        // Only the first picked item is sent, even if several were chosen.
                        LocalMedia media = selectList.get(0);
                        // The compressed file is preferred when one exists, and the name and image
                        // data come from the same path.
                        if (media.isCompressed()) {
                            fileName = new File(media.getCompressPath()).getName();
                            imgBase64Str = Base64Util.bitmapToString(media.getCompressPath());
                        } else {
                            fileName = new File(media.getPath()).getName();
                            imgBase64Str = Base64Util.bitmapToString(media.getPath());
                        }
                        //调用js函数，传递图片内容
                        try {
                            // Calls the page's showImg(data, name). The file name goes through
                            // JSONObject.quote, which escapes it and adds its quotes, while the
                            // Base64 text is placed between literal quotes.
                            baseWebView.loadUrl("javascript:showImg(\"" + imgBase64Str + "\"," + JSONObject.quote(fileName) + ")");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        Toast.makeText(this, "没有选取图片！", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }


    }


    /**
     * 自定义WebChromeClient.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {


        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            //更新加载进度
            try {
                // Exceptions from the handler are printed and swallowed so this callback does not
                // throw into the WebView.
                onProgress(view, newProgress);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    };

    /**
     * 自定义WebClient.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Starts true, so if onUrlLoading throws, the WebView still treats the URL as handled
            // and does not load it itself.
            boolean flag = true;
            try {
                flag = onUrlLoading(view, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return flag;
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // 加载页面前回调
            try {
                onPageBegin(view, url, favicon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The check below then always takes the else branch and shows the empty layout right
            // away, before onPageEnd runs.
            isLoadSuccess = false;
            if (isLoadSuccess) {
                layoutEmpty.setVisibility(View.GONE);
            } else {
                layoutEmpty.setVisibility(View.VISIBLE);
            }
        }

        // On newer API levels this fires for subresources as well as the main page. Only the main
        // page's error marks the load as failed.
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (!request.isForMainFrame()) {
                return;
            }
            isLoadSuccess = false;
            if (isLoadSuccess) {
                layoutEmpty.setVisibility(View.GONE);
            } else {
                layoutEmpty.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            //onPageFinished 页面加载结束回调
            try {
                onPageEnd(view, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
