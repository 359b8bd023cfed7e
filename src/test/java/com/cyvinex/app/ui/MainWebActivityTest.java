/*
 * Checks the main web screen: what it loads and installs on its WebView, how header buttons and
 * back presses close it, how the token cookie is removed on exit, and that it returns to the
 * launch screen when consent is missing. A pending push_url is consumed once during start-up.
 */
package com.cyvinex.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.cyvinex.app.AppTestBase;
import com.cyvinex.app.Constants;
import com.cyvinex.app.R;
import com.cyvinex.app.js.PayJs;
import com.cyvinex.app.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MainWebActivityTest extends AppTestBase {

    @Test
    public void loadsPortalWithBridgeAndOpensPendingPushPage() {
        // A push URL set before start must open a WebActivity with it as the "url" extra and then
        // be reset to an empty string, so it is not opened a second time.
        Constants.getInstance().push_url = "https://portal.example/notice/7";
        MainWebActivity activity = startMain();
        WebView webView = webViewOf(activity);

        assertEquals(Constants.getInstance().Go_url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getJavascriptInterface("namechoiceandroid") instanceof PayJs);
        // The bridge is registered under namechoiceandroid as a PayJs instance, and the user agent
        // gains the "; namechoice-android/" suffix at its very end.
        assertTrue(webView.getSettings().getUserAgentString().endsWith("; namechoice-android/"));
        Intent push = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), push.getComponent().getClassName());
        assertEquals("https://portal.example/notice/7", push.getStringExtra("url"));
        assertEquals("", Constants.getInstance().push_url);
    }

    @Test
    public void headerBackGoesBackElseClosesAndRightRefreshesAndCloses() {
        MainWebActivity activity = startMain();
        WebView webView = webViewOf(activity);
        // setCanGoBack decides which branch tvBack takes: with history it calls goBack once and
        // stays open, and without history it finishes.
        shadowOf(webView).setCanGoBack(true);
        activity.findViewById(R.id.tvBack).performClick();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        activity.findViewById(R.id.tvBack).performClick();
        assertTrue(activity.isFinishing());

        // A fresh screen is started because the first one is already finishing. Its tvRight sends
        // the intent.view.refresh broadcast and then finishes.
        MainWebActivity other = startMain();
        other.findViewById(R.id.tvRight).performClick();
        assertEquals("intent.view.refresh", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertTrue(other.isFinishing());
    }

    @Test
    public void secondBackWithinASecondExitsAndClearsTokenCookie() {
        MainWebActivity activity = startMain();
        // CookieStr holds three parts, one of them without a value. After exit, the token pair
        // must be gone from the Go_url cookies while uid=7 remains.
        Constants.getInstance().CookieStr = "uid=7; token=abc; flag";
        // The first back press only shows the on_back toast, and the second press straight after
        // is what finishes the screen.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.on_back), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        String cookies = CookieManager.getInstance().getCookie(Constants.getInstance().Go_url);
        assertFalse(cookies, cookies.contains("token=abc"));
        assertTrue(cookies, cookies.contains("uid=7"));
    }

    @Test
    public void closingClearsTokenCookieAndFinishesDestroy() {
        SPUtils.put(app, "firstopen", 1);
        ActivityController<MainWebActivity> main = Robolectric.buildActivity(MainWebActivity.class).setup();
        // The token cookie is set directly on the CookieManager, so the test sees it removed by
        // the pause, stop and destroy path rather than by a back press.
        CookieManager.getInstance().setCookie(Constants.getInstance().Go_url, "token=abc");
        Constants.getInstance().CookieStr = "uid=7; token=abc; flag";
        main.pause().stop().destroy();
        assertTrue(main.get().isDestroyed());
        String cookies = CookieManager.getInstance().getCookie(Constants.getInstance().Go_url);
        assertFalse(cookies, cookies.contains("token=abc"));
    }

    @Test
    public void startWithoutConsentReturnsToLaunchScreen() {
        // No firstopen value is stored here, so setup sends the user to LaunchActivity instead of
        // staying on the portal.
        MainWebActivity activity = Robolectric.buildActivity(MainWebActivity.class).setup().get();
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void tappingErrorViewReloads() {
        MainWebActivity activity = startMain();
        View error = activity.findViewById(R.id.rl_error);
        // The error view is made visible by hand, and a tap must reload the WebView once and hide
        // the view again.
        error.setVisibility(View.VISIBLE);
        error.performClick();
        assertEquals(1, shadowOf(webViewOf(activity)).getReloadInvocations());
        assertEquals(View.GONE, error.getVisibility());
    }
}
