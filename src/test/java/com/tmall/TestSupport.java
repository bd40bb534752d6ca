package com.tmall;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tmall.module.main.MainActivity;
import com.tmall.module.upgrade.helper.UpgradeHelper;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the tests: the shop server's port, launching MainActivity, waiting. */
public final class TestSupport {

    private TestSupport() {
    }

    public static int serverPort() {
        return URI.create(TMallConfig.BASE.HTTP_SERVER_URL).getPort();
    }

    public static Intent mainIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("data_key_url", TMallConfig.BASE.HTTP_SERVER_URL + TMallConfig.BASE.MAIN_URL);
    }

    /** Launches MainActivity and waits until the upgrade check it starts has answered. */
    public static MainActivity launchMain(Intent intent) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        awaitUpgradeCheck();
        return activity;
    }

    /** Waits until the upgrade check that MainActivity starts has answered. */
    public static void awaitUpgradeCheck() throws Exception {
        final Field running = UpgradeHelper.class.getDeclaredField("isRunning");
        running.setAccessible(true);
        waitFor(() -> !running.getBoolean(UpgradeHelper.getInstance()));
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
