/*
 * Splash screen that shows its layout, then after two seconds opens MainActivity with the main
 * page URL and finishes. Leaving earlier cancels the timer, so no navigation happens.
 */
package com.tmall.module.welcome;

import android.content.Intent;
import android.os.Bundle;

import com.tmall.R;
import com.tmall.TMallConfig;
import com.tmall.TMallConstant;
import com.tmall.base.ui.BaseActivity;
import com.tmall.module.main.MainActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 应用启动时显示的页面
 */
public class WelcomeActivity extends BaseActivity {

    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    // 初始化
    private void init() {
        setContentView(R.layout.mod_welcome_activity);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                toMain();
            }
        };
        // Non-daemon timer, so the task runs on the timer's own background thread.
        timer = new Timer(false);
        // Delay in milliseconds.
        timer.schedule(task, 2000);
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending task when the screen closes early, for example on a back press
        // within two seconds.
        timer.cancel();
        super.onDestroy();
    }

    // 跳转到主界面
    private void toMain() {
        Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
        Bundle data = new Bundle();
        // MainActivity receives the main page URL under the web URL key.
        data.putString(TMallConstant.WEB.WEB_DATA_KEY_URL, TMallConfig.BASE.HTTP_SERVER_URL + TMallConfig.BASE.MAIN_URL);

        intent.putExtras(data);
        startActivity(intent);
        // Finishing means back from the main screen does not return here.
        finish();
    }

}
