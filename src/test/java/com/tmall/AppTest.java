/*
 * Robolectric checks of app start-up: the application singleton and the HTTP client, telephone and
 * string-array helpers it sets up, the activity list that BaseActivity maintains, the welcome
 * screen's delayed hand-off to MainActivity with the shop URL, and key and value lookups across
 * two parallel string arrays.
 */
package com.tmall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tmall.base.helper.StringArrayHelper;
import com.tmall.base.helper.TelephoneHelper;
import com.tmall.module.main.MainActivity;
import com.tmall.module.welcome.WelcomeActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void applicationStartInitsTheHelpers() {
        assertSame(RuntimeEnvironment.getApplication(), TMallApplication.getInstance());
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        // Timeouts are in milliseconds: 15 s to connect and 60 s to read.
        assertEquals(15000, client.connectTimeoutMillis());
        assertEquals(60000, client.readTimeoutMillis());
        assertTrue(client.interceptors().get(0) instanceof LoggerInterceptor);
        // 9 is the versionCode of the test build's package, the same value TelephoneHelperTest
        // checks.
        assertEquals(9, TelephoneHelper.getInstance().getVersionCode());
        // Finds "Home" in postalAddressTypes and returns the emailAddressTypes entry at the same
        // index, expected to be "Home".
        assertEquals("Home", StringArrayHelper.getInstance()
                .getKeyByValue(android.R.array.emailAddressTypes, android.R.array.postalAddressTypes, "Home"));
    }

    @Test
    public void activitiesJoinTheListOnCreateAndLeaveItOnDestroy() throws Exception {
        TMallApplication app = TMallApplication.getInstance();
        // The welcome activity stays alive through the test, so it becomes the last list entry
        // once MainActivity goes.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, TestSupport.mainIntent());
        main.setup();
        // Runs the main looper until UpgradeHelper's isRunning flag clears, so the check
        // MainActivity starts has finished before the assertions.
        TestSupport.awaitUpgradeCheck();
        assertSame(main.get(), app.getLastActivity());

        // The full pause, stop and destroy sequence reaches BaseActivity.onDestroy, which removes
        // MainActivity from the list.
        main.pause().stop().destroy();
        assertSame(welcome, app.getLastActivity());
        // clear() finishes the remaining activities and empties the list, shown by welcome
        // finishing and getLastActivity turning null.
        app.clear();
        assertTrue(welcome.isFinishing());
        assertNull(app.getLastActivity());
    }

    @Test
    public void welcomeScreenOpensTheShopHomeAfterTwoSeconds() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.tmall");
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        ViewGroup content = (ViewGroup) welcome.findViewById(android.R.id.content);
        // Relies on the layout's view order: the second child of the content root's first child
        // holds the title text.
        assertEquals("商城", ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(1)).getText().toString());
        // Nothing has been started before the delay elapses.
        assertNull(shadowOf(welcome).peekNextStartedActivity());

        // Sleeps 2.5 s, past the two-second delay; the started intent is then read without idling
        // the looper.
        Thread.sleep(2500);
        Intent main = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The extra "data_key_url" carries the server base URL plus the app index path.
        assertEquals(TMallConfig.BASE.HTTP_SERVER_URL + "/wap/index.do?ac=app_index", main.getStringExtra("data_key_url"));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void stringArraysAreLookedUpByKeyAndByValueInTheSameOrder() {
        StringArrayHelper helper = StringArrayHelper.getInstance();
        int keys = android.R.array.emailAddressTypes;
        int values = android.R.array.phoneTypes;
        String[] valueArray = Resources.getSystem().getStringArray(values);
        String key = Resources.getSystem().getStringArray(keys)[1];

        assertEquals(valueArray[1], helper.getValueByKey(keys, values, key));
        // A repeated lookup with the same arguments must give the same answer.
        assertEquals(valueArray[1], helper.getValueByKey(keys, values, key));
        assertEquals(key, helper.getKeyByValue(keys, values, valueArray[1]));
        // A key absent from the key array yields null rather than an exception.
        assertNull(helper.getValueByKey(keys, values, "none"));
    }
}
