/*
 * Exercises WebActivity, the secondary web screen, under Robolectric. It covers header styling
 * from an optional colour extra, back handling through WebView history, closing chains, the
 * status-bar colour restored from Constants.colorList, and the broadcasts that make open screens
 * run JavaScript. Screens are opened with startWeb and startMain, so a main screen and one or more
 * web screens can be alive at once. idle() runs after each broadcast before anything is asserted.
 */
package com.cyvinex.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyvinex.app.AppTestBase;
import com.cyvinex.app.Constants;
import com.cyvinex.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

public class WebActivityTest extends AppTestBase {
    private static final String URL = "https://portal.example/orders";

    @Test
    public void loadsUrlAndStylesHeaderFromColor() {
        // A null colour hides the header, while a colour shows it and paints the title bar with
        // that colour.
        WebActivity plain = startWeb(URL, null);
        assertEquals(URL, shadowOf(webViewOf(plain)).getLastLoadedUrl());
        assertEquals(View.GONE, plain.findViewById(R.id.rl_header).getVisibility());

        // The title text colour differs between the cases: on the white header it is the
        // result_view colour, and on the red header it is plain white.
        WebActivity white = startWeb(URL, "#fff");
        assertEquals(View.VISIBLE, white.findViewById(R.id.rl_header).getVisibility());
        assertEquals(Color.WHITE, background(white));
        assertEquals(white.getColor(R.color.result_view), title(white).getCurrentTextColor());

        WebActivity red = startWeb(URL, "#ed1c24");
        assertEquals(Color.parseColor("#ed1c24"), background(red));
        assertEquals(Color.WHITE, title(red).getCurrentTextColor());
    }

    @Test
    public void backGoesBackInHistoryOrCloses() {
        WebActivity activity = startWeb(URL, null);
        WebView webView = webViewOf(activity);
        // A non-back key must leave the screen open.
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertFalse(activity.isFinishing());
        // With history, back returns true and calls goBack once. Without history, tvBack finishes
        // the screen.
        shadowOf(webView).setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(webView).setCanGoBack(false);
        activity.findViewById(R.id.tvBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnPayBackPageClosesAllWebScreens() {
        WebActivity first = startWeb(URL, null);
        WebActivity second = startWeb("https://portal.example/pay_back?id=1", null);
        // nowUrl is set by hand to the pay_back address, and with it set, tapping back on the
        // second screen finishes the first screen as well.
        Constants.getInstance().nowUrl = "https://portal.example/pay_back?id=1";
        second.findViewById(R.id.tvBack).performClick();
        idle();
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }

    @Test
    public void closingRestoresStatusBarColourOfTheScreenBelow() {
        startMain();
        ActivityController<WebActivity> web = Robolectric.buildActivity(WebActivity.class,
                new Intent(app, WebActivity.class).putExtra("url", URL)).setup();
        // Two colours are pushed, the last belonging to the closing screen. Destroying it pops
        // "#fff", leaving one entry, and the status bar takes "#3366cc", which is now at the top.
        Constants.getInstance().colorList.add("#3366cc");
        Constants.getInstance().colorList.add("#fff");
        web.pause().stop().destroy();
        assertEquals(1, Constants.getInstance().colorList.size());
        assertEquals(Color.parseColor("#3366cc"), web.get().getWindow().getStatusBarColor());
    }

    @Test
    public void broadcastsRunTheirCallInThePageOfBothScreens() {
        // Each row holds the action, extra key, extra value and exact expected script. The
        // pushback row also gets a "data" extra. The expected scripts show each value wrapped as a
        // double-quoted JavaScript string with inner double quotes escaped, while single quotes
        // stay as they are.
        String[][] cases = {
                {"pushback", "name", "appPay", "appCallback(\"appPay\",\"Tom's \\\"gift\\\"\");"},
                {"push", "chanleid", "c'9", "appCallback('appGetPush',\"c'9\");"},
                {"version", "version", "2.1", "appCallback('appGetVersion',\"2.1\");"},
                {"intent.scan.refresh", "code", "{\"id\":\"QR1\"}", "receive_code(\"{\\\"id\\\":\\\"QR1\\\"}\");"}};
        Activity[] screens = {startMain(), startWeb(URL, null)};
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            // Every registered receiver must carry RECEIVER_NOT_EXPORTED, so none of them is
            // exported to other apps.
            assertEquals(Context.RECEIVER_NOT_EXPORTED, receiver.flags & Context.RECEIVER_NOT_EXPORTED);
        }
        for (String[] c : cases) {
            String extra = c[0].equals("pushback") ? "Tom's \"gift\"" : null;
            app.sendBroadcast(new Intent(c[0]).putExtra(c[1], c[2]).putExtra("data", extra));
            idle();
            for (Activity screen : screens) {
                // The main screen and the web screen must both evaluate the same script for each
                // broadcast, and the action name serves as the failure message.
                assertEquals(c[0], c[3], shadowOf(webViewOf(screen)).getLastEvaluatedJavascript());
            }
        }
        // closerefresh loads the loadname value as a javascript: URL with a semicolon appended,
        // rather than going through evaluateJavascript.
        app.sendBroadcast(new Intent("intent.home.closerefresh").putExtra("loadname", "reloadCart()"));
        idle();
        for (Activity screen : screens) {
            assertEquals("javascript:reloadCart();", shadowOf(webViewOf(screen)).getLastLoadedUrl());
        }
        // The result is put as an int extra and comes out quoted as a string inside the loaded
        // javascript: URL.
        app.sendBroadcast(new Intent("intent.wx.pay.ok").putExtra("data", -2));
        idle();
        for (Activity screen : screens) {
            assertEquals("javascript:appCallback('gotoWeChatPay','-2');",
                    shadowOf(webViewOf(screen)).getLastLoadedUrl());
        }
    }

    @Test
    public void screenBroadcastsActOnTheScreenInFront() {
        // These broadcasts act on the screen in front. While main is alone, it reloads. Once a web
        // screen is opened over it, the refresh reaches the web screen as doRefresh() and main's
        // reload count stays at 1.
        MainWebActivity main = startMain();
        app.sendBroadcast(new Intent("intent.view.refresh"));
        idle();
        assertEquals(1, shadowOf(webViewOf(main)).getReloadInvocations());

        WebActivity web = startWeb(URL, null);
        app.sendBroadcast(new Intent("intent.view.refresh"));
        // push.go.url starts the new screen from the web screen in front, clear.cache is checked
        // on main's WebView, and loading.finish hides the web screen's loading view.
        app.sendBroadcast(new Intent("push.go.url").putExtra("url", "https://portal.example/news"));
        app.sendBroadcast(new Intent("clear.cache"));
        app.sendBroadcast(new Intent("loading.finish"));
        idle();
        assertEquals(1, shadowOf(webViewOf(main)).getReloadInvocations());
        assertEquals("javascript:doRefresh();", shadowOf(webViewOf(web)).getLastLoadedUrl());
        assertEquals("https://portal.example/news",
                shadowOf(web).getNextStartedActivity().getStringExtra("url"));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(shadowOf(webViewOf(main)).wasClearCacheCalled());
        assertEquals(View.GONE, web.findViewById(R.id.id_loading_and_retry).getVisibility());

        // go.back finishes only the front web screen, and close.all.view finishes web screens
        // while leaving the main screen open.
        app.sendBroadcast(new Intent("go.back"));
        idle();
        assertTrue(web.isFinishing());
        WebActivity next = startWeb(URL, null);
        app.sendBroadcast(new Intent("close.all.view"));
        idle();
        assertTrue(next.isFinishing());
        assertFalse(main.isFinishing());
    }

    /**
     * Reads the title bar colour. It assumes rlTitle's background is a ColorDrawable and throws
     * ClassCastException otherwise.
     */
    private static int background(Activity activity) {
        return ((ColorDrawable) activity.findViewById(R.id.rlTitle).getBackground()).getColor();
    }

    private static TextView title(Activity activity) {
        return activity.findViewById(R.id.tvTitle);
    }
}
