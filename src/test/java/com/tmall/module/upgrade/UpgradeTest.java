/*
 * Runs the upgrade check end to end against a ShopServer serving a JSON release list written to a
 * temporary file. The test registers itself on the default EventBus and collects UpgradeEvents
 * through onUpgrade. serve has to run before MainActivity launches, because the launch itself
 * starts a check. tearDown stops the server and unregisters. The tests cover the dialog's texts
 * and actions, the stored ignore_version_code, forced releases and a release that is not newer.
 */
package com.tmall.module.upgrade;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tmall.TestSupport;
import com.tmall.module.main.MainActivity;
import com.tmall.module.upgrade.event.UpgradeEvent;
import com.tmall.module.upgrade.helper.UpgradeHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Created by serve. Every test reaches serve, directly or through upgradeDialogFor, so
     * tearDown always has a server to stop.
     */
    private ShopServer server;
    private MainActivity activity;
    /**
     * Filled by onUpgrade on whichever thread posts the event.
     */
    private final List<UpgradeEvent> events = new ArrayList<>();

    @Subscribe
    public void onUpgrade(UpgradeEvent event) {
        events.add(event);
    }

    @After
    public void tearDown() {
        server.stop();
        EventBus.getDefault().unregister(this);
    }

    private void serve(int versionCode, int isForce) throws Exception {
        File releases = folder.newFile();
        // The appType 1 entry has versionCode 99, yet with 9 served the check still reports the
        // latest version, so that entry plays no part. The JSON carries a backslash followed by n,
        // and the dialog shows a real line break.
        String json = "[{\"appType\":0,\"versionCode\":" + versionCode + ",\"versionName\":\"v\","
                + "\"description\":\"1.新首页\\\\n2.修复问题\",\"downloadUrl\":\"http://localhost/new.apk\","
                + "\"isForce\":" + isForce + "},{\"appType\":1,\"versionCode\":99,\"versionName\":\"ios\","
                + "\"description\":\"\",\"downloadUrl\":\"\",\"isForce\":1}]";
        Files.write(releases.toPath(), json.getBytes(StandardCharsets.UTF_8));
        server = new ShopServer(TestSupport.serverPort(), releases);
        server.start();
        // Registered after the server has started, and unregistered in tearDown.
        EventBus.getDefault().register(this);
    }

    /** Serves one release and starts MainActivity, whose check shows its upgrade dialog. */
    private MaterialDialog upgradeDialogFor(int versionCode, int isForce) throws Exception {
        serve(versionCode, isForce);
        activity = TestSupport.launchMain(TestSupport.mainIntent());
        // The check runs asynchronously, so the test polls until the dialog appears.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerReleaseShowsDialogPostsEventAndUpgradeOpensDownload() throws Exception {
        // Version 10 counts as newer while 9, in the last test, does not.
        MaterialDialog dialog = upgradeDialogFor(10, 0);

        assertTrue(dialog.isShowing());
        assertEquals("发现新版本", dialog.getTitleView().getText().toString());
        assertEquals("1.新首页\n2.修复问题", dialog.getContentView().getText().toString());
        assertEquals("立即升级", dialog.getActionButton(DialogAction.POSITIVE).getText().toString());
        assertEquals("取消", dialog.getActionButton(DialogAction.NEGATIVE).getText().toString());
        assertEquals(1, events.size());
        assertEquals(UpgradeEvent.Action.UPGRADE_UPDATE, events.get(0).getAction());
        assertEquals(10, events.get(0).getUpgrade().getVersionCode());

        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The download is started through the application context, so it is read from the
        // application's shadow rather than the activity's.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://localhost/new.apk", download.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelOfNonForcedIsStoredAndTheNextCheckIsSilent() throws Exception {
        MaterialDialog dialog = upgradeDialogFor(10, 0);
        assertTrue(shadowOf(dialog).isCancelable());
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();

        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // Cancelling a non-forced release stores its version code so that later checks skip it.
        assertEquals(10, activity.getSharedPreferences("tmall_properties", Context.MODE_PRIVATE)
                .getInt("ignore_version_code", 0));

        // Passing true shows a loading dialog. For the ignored version, no new dialog, no event
        // and no toast should follow.
        UpgradeHelper.getInstance().upgrade(activity, true);
        MaterialDialog waiting = (MaterialDialog) ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !waiting.isShowing());
        // The same dialog still being the latest proves that no upgrade dialog opened after the
        // loading one.
        assertSame(waiting, ShadowDialog.getLatestDialog());
        assertEquals(1, events.size());
        // Silent here means not even the "latest version" toast that a release that is not newer
        // produces.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forcedReleaseCannotBeCancelledAndItsDismissalFinishesEveryActivity() throws Exception {
        MaterialDialog dialog = upgradeDialogFor(11, 1);
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        // Lets queued main-thread work run before the finish is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The default of -1 confirms that a forced release stores nothing when dismissed.
        assertEquals(-1, activity.getSharedPreferences("tmall_properties", Context.MODE_PRIVATE)
                .getInt("ignore_version_code", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void releaseNotNewerShowsLoadingThenLatestToastOnlyWhenWaiting() throws Exception {
        serve(9, 0);
        activity = TestSupport.launchMain(TestSupport.mainIntent());
        // The check run at launch shows no loading dialog. Only the explicit call below, with
        // true, shows one.
        assertNull(ShadowDialog.getLatestDialog());

        UpgradeHelper.getInstance().upgrade(activity, true);
        MaterialDialog waiting = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("正在加载…", waiting.getContentView().getText().toString());
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        assertFalse(waiting.isShowing());
        assertTrue(events.isEmpty());
    }
}
