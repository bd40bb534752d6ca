/*
 * Application subclass that, on start, stores itself in a static field, initializes the HTTP,
 * telephony and string-array helpers, and keeps an ordered list of open Activities. Activities
 * register through addActivity and unregister through removeActivity. clear finishes each listed
 * Activity that is not already finishing and then empties the list. getLastActivity returns the
 * most recently added entry.
 */
package com.tmall;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import butterknife.ButterKnife;

import com.tmall.base.helper.StringArrayHelper;
import com.tmall.base.helper.TelephoneHelper;
import com.tmall.base.http.OkHttpHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * 全局Application：初始化各帮助类，并管理已打开的Activity列表。
 */
public class TMallApplication extends Application {

    /**
     * Set only in onCreate, so getInstance returns null until the application has been created.
     */
    private static TMallApplication instance;
    //管理Activity

    private List<Activity> activitys = new LinkedList<>();

    public static TMallApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        Context context = instance.getApplicationContext();

        ButterKnife.setDebug(BuildConfig.LOG_DEBUG);

        OkHttpHelper.getInstance().init();

        TelephoneHelper.getInstance().init(context);

        // TelephoneHelper and StringArrayHelper keep this application Context, so their instance
        // methods work only after these calls.
        StringArrayHelper.getInstance().init(context);

    }

    /**
     * Activity关闭时，删除Activity列表中的Activity对象
     */
    public void removeActivity(Activity a) {
        if (activitys.contains(a)) {
            activitys.remove(a);
        }
    }

    /**
     * 向Activity列表中添加Activity对象
     */
    public void addActivity(Activity a) {
        // Duplicates are skipped, so an Activity appears at most once and keeps its first
        // position.
        if (!activitys.contains(a)) activitys.add(a);
    }

    /**
     * 用于退出程序时结束所有的Activity
     */
    public void clear() {
        if (activitys.size() > 0) {
            for (Activity activity : activitys) {
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }

        // Reached for an empty list too; entries that were already finishing are dropped without a
        // second finish call.
        activitys.clear();

    }

    public Activity getLastActivity() {

        Activity activity = null;

        try {
            if (activitys != null && activitys.size() != 0) {
                // The last element is the newest Activity still listed; an empty list leaves the
                // result null.
                activity = activitys.get(activitys.size() - 1);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        return activity;

    }

}
