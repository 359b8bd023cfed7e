/*
 * Checks the shared behaviour of the base screen class through a WebActivity: view fields bound
 * from the layout, tracking in AppManager, restarting into a fresh task, and the common WebView
 * settings.
 */
package com.cyvinex.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cyvinex.app.AppTestBase;
import com.cyvinex.app.R;
import com.cyvinex.app.ui.LaunchActivity;
import com.cyvinex.app.ui.WebActivity;
import com.cyvinex.app.util.AppManager;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class BaseActivity1Test extends AppTestBase {

    @Test
    public void screenIsBoundTrackedAndRestartsInAClearedTask() {
        WebActivity activity = startWeb("https://portal.example/", null);
        // The rl_header field is read by reflection and must be the same view the layout holds, so
        // binding has already run during creation.
        assertEquals(activity.findViewById(R.id.rl_header), ReflectionHelpers.getField(activity, "rl_header"));
        // The newest screen must sit at the top of the AppManager stack.
        assertEquals(activity, AppManager.getAppManager().getActivityStack().peek());

        // restartApp must start LaunchActivity with both NEW_TASK and CLEAR_TASK set, so the
        // earlier screens are dropped from the task.
        activity.restartApp();
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), restart.getComponent().getClassName());
        int cleared = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(cleared, restart.getFlags() & cleared);
    }

    @Test
    public void setWebSettingsAppliesTheStandardSettings() {
        WebActivity activity = startWeb("https://portal.example/", null);
        // A fresh WebView's settings are used so the stock user agent can be captured before
        // setWebSettings appends the suffix.
        WebSettings settings = new WebView(activity).getSettings();
        String stock = settings.getUserAgentString();
        activity.setWebSettings(settings);
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertEquals("UTF-8", settings.getDefaultTextEncodingName());
        assertFalse(settings.getAllowUniversalAccessFromFileURLs());
        assertEquals(stock + "; namechoice-android/", settings.getUserAgentString());
    }
}
