/*
 * Checks under Robolectric that each LogUtils level logs under the "[cm]" tag at its matching
 * Android priority. Each message carries the thread name and the caller's file and line. Logging a
 * Throwable writes "error" with that Throwable attached.
 */
package com.tmall.base.utils;

import static org.junit.Assert.*;

import android.util.Log;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {

    @Test
    public void eachLevelCarriesTheCallersFileAndLine() {
        // Stack frame 0 is this line, so +1 gives the line of LogUtils.v. Each later call sits one
        // line lower, so the expected line for call i is line + i.
        int line = new Throwable().getStackTrace()[0].getLineNumber() + 1;
        LogUtils.v("v");
        LogUtils.d("d");
        LogUtils.i("i");
        LogUtils.w("w");
        LogUtils.e("e");
        IllegalStateException failure = new IllegalStateException("boom");
        LogUtils.e(failure);

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("[cm]");
        int[] levels = {Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR};
        String[] messages = {"v", "d", "i", "w", "e"};
        for (int i = 0; i < levels.length; i++) {
            assertEquals(levels[i], logs.get(i).type);
            assertEquals("[ " + Thread.currentThread().getName() + ": LogUtilsTest.java:" + (line + i) + " ] - "
                    + messages[i], logs.get(i).msg);
        }
        assertEquals("error", logs.get(5).msg);
        assertSame(failure, logs.get(5).throwable);
    }
}
