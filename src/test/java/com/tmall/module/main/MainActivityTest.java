/*
 * Launches MainActivity under Robolectric, mostly through TestSupport.launchMain with
 * TestSupport.mainIntent, and drives it from outside. The tests call the WebView's client and
 * chrome-client callbacks by hand, send back key events and call the JavaScript bridge registered
 * as "app". Results are read back from shadows: the last loaded URL, started activities, requested
 * permissions, toasts and dialogs. Photo picks go through the PictureSelector stub, so a pick
 * shows up as a system picker intent and its result is fed back with receiveResult.
 */
package com.tmall.module.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import com.afollestad.materialdialogs.MaterialDialog;
import com.luck.picture.lib.config.PictureConfig;
import com.tmall.TestSupport;
import com.tmall.module.web.WebInterface;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Holds the photo file whose Uri is handed back as the picker's result.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void startBindsViewsLoadsTheUrlAndAsksForPermissionsOnce() throws Exception {
        Intent intent = TestSupport.mainIntent();
        MainActivity activity = TestSupport.launchMain(intent);

        assertNotNull(activity.layoutEmpty);
        assertNotNull(activity.progressBar);
        // The URL extra of the launch intent is the first page the WebView loads.
        assertEquals(intent.getStringExtra("data_key_url"), shadowOf(activity.baseWebView).getLastLoadedUrl());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(123, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
        // This flag in "tmall_properties" is what makes the next launch skip the permission
        // request.
        assertTrue(activity.getSharedPreferences("tmall_properties", Context.MODE_PRIVATE)
                .getBoolean("permission_init_flag", false));

        // A second launch, with the flag already stored, requests no permissions at all.
        assertNull(shadowOf(TestSupport.launchMain(intent)).getLastRequestedPermission());
    }

    @Test
    public void missingOrEmptyUrlShowsDataError() throws Exception {
        // Built with no extras, so the URL is missing entirely. The empty-string case follows once
        // the toast is reset.
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.awaitUpgradeCheck();
        assertEquals("数据错误", ShadowToast.getTextOfLatestToast());

        // Without the reset, the next assertion could pass on the toast left from the first
        // launch.
        ShadowToast.reset();
        TestSupport.launchMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("data_key_url", ""));
        assertEquals("数据错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageCallbacksDriveTheProgressBarAndTheEmptyLayout() throws Exception {
        MainActivity activity = TestSupport.launchMain(TestSupport.mainIntent());
        ShadowWebView web = shadowOf(activity.baseWebView);
        WebViewClient client = web.getWebViewClient();

        // With no progress-bar-style extra, the page start shows the inline progress bar rather
        // than a dialog.
        client.onPageStarted(activity.baseWebView, "http://localhost/a", null);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        web.getWebChromeClient().onProgressChanged(activity.baseWebView, 40);
        assertEquals(40, activity.progressBar.getProgress());
        // The proxy answers false to every call, so isForMainFrame() is false. This models a
        // failed subresource, such as an image, which must not bring up the empty layout.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> false);
        client.onReceivedError(activity.baseWebView, image, null);
        client.onPageFinished(activity.baseWebView, "http://localhost/a");
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(View.GONE, activity.layoutEmpty.getVisibility());

        client.onPageStarted(activity.baseWebView, "http://localhost/b", null);
        // The four-argument onReceivedError reports the page itself failing (-2 is
        // WebViewClient.ERROR_HOST_LOOKUP). After the page finishes, the empty layout is shown
        // instead of the page.
        client.onReceivedError(activity.baseWebView, -2, "down", "http://localhost/b");
        client.onPageFinished(activity.baseWebView, "http://localhost/b");
        assertEquals(View.VISIBLE, activity.layoutEmpty.getVisibility());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        // Tapping the empty layout reloads the page exactly once.
        activity.layoutEmpty.performClick();
        assertEquals(1, web.getReloadInvocations());

        // The client takes over every URL and loads it into the same WebView.
        assertTrue(client.shouldOverrideUrlLoading(activity.baseWebView, "http://localhost/c"));
        assertEquals("http://localhost/c", web.getLastLoadedUrl());
    }

    @Test
    public void dialogStyleShowsTheLoadingDialogUntilThePageEnds() throws Exception {
        // Progress-bar style 0 selects the loading dialog instead of the inline bar.
        MainActivity activity = TestSupport.launchMain(TestSupport.mainIntent()
                .putExtra("data_key_progress_bar_style", 0));
        WebViewClient client = shadowOf(activity.baseWebView).getWebViewClient();

        client.onPageStarted(activity.baseWebView, "http://localhost/a", null);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("正在加载…", dialog.getContentView().getText().toString());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        client.onPageFinished(activity.baseWebView, "http://localhost/a");
        assertFalse(dialog.isShowing());

        // A second page start while a dialog is up leaves the earlier dialog hidden. An error
        // followed by the finish still dismisses the latest one.
        client.onPageStarted(activity.baseWebView, "http://localhost/b", null);
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        client.onPageStarted(activity.baseWebView, "http://localhost/c", null);
        assertFalse(dialog.isShowing());
        client.onReceivedError(activity.baseWebView, -2, "down", "http://localhost/c");
        client.onPageFinished(activity.baseWebView, "http://localhost/c");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backGoesBackInTheHistoryElseExitsOnTheSecondPress() throws Exception {
        MainActivity activity = TestSupport.launchMain(TestSupport.mainIntent());
        // The same key event is reused for all three presses, with no time passing between them.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        shadowOf(activity.baseWebView).setCanGoBack(true);
        // With history available, back navigates the WebView and the key counts as handled.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(activity.baseWebView).getGoBackInvocations());

        shadowOf(activity.baseWebView).setCanGoBack(false);
        // Without history, the first press only shows the toast and the second press finishes the
        // activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bridgeOpensThePickerWithCropForLogoAndOpensDownloads() throws Exception {
        MainActivity activity = TestSupport.launchMain(TestSupport.mainIntent());
        WebInterface bridge = (WebInterface) shadowOf(activity.baseWebView).getJavascriptInterface("app");

        // openPhotoAlbum returns the kind it was given.
        assertEquals("logo", bridge.openPhotoAlbum("logo"));
        ShadowActivity.IntentForResult logo = shadowOf(activity).getNextStartedActivityForResult();
        // CHOOSE_REQUEST is 188 in the stub, so this assertion and the next check the same value.
        assertEquals(PictureConfig.CHOOSE_REQUEST, logo.requestCode);
        assertEquals(188, logo.requestCode);
        assertEquals("image/*", logo.intent.getType());
        // A "logo" pick turns on a 1:1 crop. The PictureSelector stub passes this on as the crop,
        // aspectX and aspectY extras.
        assertEquals("true", logo.intent.getStringExtra("crop"));
        assertEquals(1, logo.intent.getIntExtra("aspectX", 0));
        assertEquals(1, logo.intent.getIntExtra("aspectY", 0));

        assertEquals("goods", bridge.openPhotoAlbum("goods"));
        ShadowActivity.IntentForResult goods = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(188, goods.requestCode);
        // Any kind other than "logo" is picked without a crop.
        assertFalse(goods.intent.hasExtra("crop"));

        bridge.downloadFile("http://localhost/file.apk");
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://localhost/file.apk", download.getDataString());
        assertTrue((download.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Cleared so that the null check below sees only what the tel: call starts.
        shadowOf(activity).clearNextStartedActivities();
        // A non-http URL starts no activity.
        bridge.downloadFile("tel:10086");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pickedPhotoGoesToThePageAsBase64() throws Exception {
        MainActivity activity = TestSupport.launchMain(TestSupport.mainIntent());
        WebInterface bridge = (WebInterface) shadowOf(activity.baseWebView).getJavascriptInterface("app");
        File photo = folder.newFile("photo.jpg");
        // 3000 bytes divide evenly by 3, so the Base64 text is 3000 / 3 × 4 = 4000 characters with
        // no padding. NO_WRAP keeps it free of line breaks.
        byte[] bytes = new byte[3000];
        Arrays.fill(bytes, (byte) 7);
        Files.write(photo.toPath(), bytes);

        bridge.openPhotoAlbum("logo");
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The stub reads the result's data Uri as a file path. The activity then reads that file
        // and loads javascript:showImg with its Base64 text and file name.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals("javascript:showImg(\"" + Base64.encodeToString(bytes, Base64.NO_WRAP) + "\",\"photo.jpg\")",
                shadowOf(activity.baseWebView).getLastLoadedUrl());

        bridge.openPhotoAlbum("logo");
        picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A result with no data and no clip gives an empty list from the stub, which produces the
        // toast.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent());
        assertEquals("没有选取图片！", ShadowToast.getTextOfLatestToast());
    }
}
