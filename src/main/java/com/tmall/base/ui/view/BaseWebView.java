/*
 * WebView that, from either constructor, turns on JavaScript and exposes a WebInterface built from
 * the constructor's context to page scripts under one global name.
 */
package com.tmall.base.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.tmall.module.web.WebInterface;

/**
 * 基础WebView：开启JavaScript，并以 "app" 为名注册WebInterface供页面调用
 */
public class BaseWebView extends WebView {

    /**
     * Page scripts reach the bridge object as the global "app", so pages and this constant must
     * agree.
     */
    public static final String JS_INTERFACE_NAME = "app";

    public BaseWebView(Context context) {
        super(context);
        init(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init(Context context) {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new WebInterface(context), JS_INTERFACE_NAME);
    }
}
