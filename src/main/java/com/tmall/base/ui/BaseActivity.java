/*
 * Keeps the application's activity list in step with activity lifetimes through the
 * TMallApplication singleton.
 */
package com.tmall.base.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.tmall.TMallApplication;

/**
 * 基础Activity：创建时加入、销毁时移出Application的Activity列表
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TMallApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Removal comes before super.onDestroy(), so the list drops this activity before
        // destruction completes.
        TMallApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
