/*
 * Base for Robolectric tests. Before each test it clears the app's static singletons. It also
 * offers helpers that start the main or web screen with the extras the app uses and that run the
 * main looper.
 */
package com.cyvinex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.cyvinex.app.ui.MainWebActivity;
import com.cyvinex.app.ui.WebActivity;
import com.cyvinex.app.util.AppManager;
import com.cyvinex.app.util.SPUtils;
import com.cyvinex.app.util.ScreenManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Resets the app's own static state, which outlives a test in Robolectric's sandbox, and starts the
 * screens as the app does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;

    @Before
    public void resetAppState() {
        app = RuntimeEnvironment.getApplication();
        // Nulling the private field makes the next getInstance call build a Constants with default
        // values.
        ReflectionHelpers.setStaticField(Constants.class, "instance", null);
        // These stacks are shared singletons, so activities from an earlier test would otherwise
        // remain in them.
        AppManager.getAppManager().getActivityStack().clear();
        ScreenManager.getActivities().clear();
    }

    protected MainWebActivity startMain() {
        // Stores 1 under firstopen before the main screen is created, so the screen starts with
        // that preference already set.
        SPUtils.put(app, "firstopen", 1);
        return Robolectric.buildActivity(MainWebActivity.class).setup().get();
    }

    protected WebActivity startWeb(String url, String color) {
        Intent intent = new Intent(app, WebActivity.class).putExtra("url", url);
        // A null colour leaves the extra out rather than storing null.
        if (color != null) {
            intent.putExtra("color", color);
        }
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    protected static WebView webViewOf(Activity activity) {
        return activity.findViewById(R.id.webView);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets real-time work (Rx timers, java.util.Timer) run, then the main looper for a while. */
    protected static void waitAndIdle(long realMillis, Duration looperTime) throws InterruptedException {
        // Real time is needed because Rx and java.util.Timer work runs on other threads, outside
        // the main looper's controlled clock.
        Thread.sleep(realMillis);
        shadowOf(Looper.getMainLooper()).idleFor(looperTime);
    }
}
