/*
 * Drives the real startup path under Robolectric. It starts the launcher activity, accepts a
 * consent dialog if one shows, and lets timers and the main looper run. It then starts whichever
 * screen the launcher opened and prints the URL its WebView loaded.
 */
package com.cyvinex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * The app's start (not a test; the test run leaves it out): starts the launcher activity that the
 * manifest names, under Robolectric, as Android's launcher does, and prints what the screens show.
 * Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Resolves the launcher activity that the manifest declares for this package.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = start(launch);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog is answered only if one is showing; without one, the run goes straight to
        // waiting.
        if (dialog != null && dialog.isShowing()) {
            TextView content = dialog.getWindow().findViewById(R.id.tv_content);
            TextView agree = dialog.getWindow().findViewById(R.id.tv_agree);
            System.out.println("Consent: " + content.getText());
            System.out.println("Tapping: " + agree.getText());
            agree.performClick();
        }
        // The real sleep lets work on other threads finish. Then one second of looper time runs
        // the posted and delayed tasks.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        if (next == null) {
            System.out.println("The launch screen closed without opening the main screen.");
            return;
        }
        Activity main = start(next);
        WebView webView = main.findViewById(R.id.webView);
        System.out.println(main.getClass().getSimpleName() + " loads: " + shadowOf(webView).getLastLoadedUrl());
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // Turns the intent's component class name into an Activity class, so Robolectric can
        // create, start and resume it with that intent.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
