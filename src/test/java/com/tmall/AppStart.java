/*
 * Boots the app under Robolectric from the launcher activity named in the manifest and waits out
 * its delay. It then builds the activity that screen started, waits for its upgrade check and
 * prints the application class, each screen's visible texts, the WebView's loaded URL, the latest
 * toast and any dialogs. It asserts nothing, so it reports behaviour rather than checking it.
 */
package com.tmall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.tmall.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start, with Robolectric as the host: the manifest's application, its launcher
 * activity, then the screen that it opens. Prints what each screen shows. Not in the default test
 * run; README gives its command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Depth-first walk that gathers each shown TextView's text as " [text]". A shown TextView ends
     * the walk on that branch, while a hidden one or any other leaf adds "".
     */
    private static String texts(View view) {
        if (view instanceof TextView && view.isShown()) {
            return " [" + ((TextView) view).getText() + "]";
        }
        StringBuilder texts = new StringBuilder();
        // The instanceof check sits in the loop condition, so a view that is not a group ends the
        // loop at once without a cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // Follows whatever activity the manifest marks as launcher instead of naming a class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity welcome = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("screen: " + welcome.getClass().getName() + texts(welcome.getWindow().getDecorView()));

        // Real sleep slightly past the two-second wait the welcome screen keeps before opening the
        // next screen.
        Thread.sleep(2100);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        System.out.println("after 2 s: opens " + next.getComponent().getClassName() + ", welcome finishing: "
                + welcome.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Lets the upgrade check finish first, so any toast or dialog it raises appears in the
        // output below.
        TestSupport.awaitUpgradeCheck();
        System.out.println("screen: " + main.getClass().getName() + ", WebView loaded "
                + shadowOf((WebView) main.findViewById(R.id.base_web_view)).getLastLoadedUrl());
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            System.out.println("dialog:" + texts(dialog.getWindow().getDecorView()));
        }
    }
}
