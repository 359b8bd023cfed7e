/*
 * Exercises the web screen's WebView client on a fresh WebActivity. It covers links that load in
 * place or start other apps, app-only links that alert and go back when the app is missing, and
 * URL and cookie capture on page events. It also covers the load timeout and certificate pinning.
 */
package com.cyvinex.app.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cyvinex.app.AppTestBase;
import com.cyvinex.app.Constants;
import com.cyvinex.app.R;
import com.cyvinex.app.ui.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSslErrorHandler;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.Date;

public class MyWebViewClientTest extends AppTestBase {
    private WebActivity activity;
    private WebView webView;
    private WebViewClient client;

    @Before
    public void openPage() {
        activity = startWeb("https://portal.example/", null);
        webView = webViewOf(activity);
        client = shadowOf(webView).getWebViewClient();
    }

    @Test
    public void linksLoadInPlaceOrGoToTheirApp() {
        // Ordinary https links are loaded by the client itself and reported as handled.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://portal.example/list"));
        assertEquals("https://portal.example/list", shadowOf(webView).getLastLoadedUrl());

        client.shouldOverrideUrlLoading(webView, "intent://myrfront.zcity/shop");
        assertEquals("https://myrfront.zcity/shop", shadowOf(webView).getLastLoadedUrl());
        assertTrue(Constants.getInstance().intentView);

        // A whatsapp link becomes a send intent aimed at that package.
        client.shouldOverrideUrlLoading(webView, "whatsapp://send?text=hi");
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());

        // Other non-web schemes, such as tel, go to a VIEW intent started in a new task.
        client.shouldOverrideUrlLoading(webView, "tel:10086");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("tel:10086", view.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, view.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // From here on, starting an activity with no match throws, as on a device without the
        // target app.
        shadowOf(app).checkActivities(true);
        // Even then the client reports the link as handled instead of letting the WebView load it.
        assertTrue(client.shouldOverrideUrlLoading(webView, "unknownapp://open"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "whatsapp://send?text=hi"));
    }

    @Test
    public void mapAndFacebookLinksOpenTheirAppOrAlertAndGoBack() {
        String[][] links = {
                {"https://www.google.com/maps/place/x", "com.google.android.apps.maps"},
                {"https://m.facebook.com/page", "com.facebook.katana"},
                {"qqmap://map/routeplan?to=x", "com.tencent.map"}};
        shadowOf(webView).setCanGoBack(true);
        for (String[] link : links) {
            assertTrue(client.shouldOverrideUrlLoading(webView, link[0]));
            Dialog alert = ShadowDialog.getLatestDialog();
            assertTrue(link[0], alert.isShowing());
            // With the app missing, nothing is started and an alert shows instead.
            assertNull(shadowOf(activity).getNextStartedActivity());
            int backs = shadowOf(webView).getGoBackInvocations();
            alert.findViewById(R.id.btn_position).performClick();
            assertFalse(alert.isShowing());
            // Tapping the alert's positive button closes it and goes back exactly once.
            assertEquals(backs + 1, shadowOf(webView).getGoBackInvocations());

            PackageInfo installed = new PackageInfo();
            installed.packageName = link[1];
            // Installing a package with that name is enough for the client to treat the app as
            // present.
            shadowOf(activity.getPackageManager()).installPackage(installed);
            client.shouldOverrideUrlLoading(webView, link[0]);
            Intent opened = shadowOf(activity).getNextStartedActivity();
            // Map and page links may open as a VIEW of the link or as text sent to the app, so the
            // test accepts either.
            assertTrue(link[0], link[0].equals(opened.getDataString())
                    || link[0].equals(opened.getStringExtra(Intent.EXTRA_TEXT)));
        }
    }

    @Test
    public void pageLoadKeepsUrlAndCookies() {
        client.onPageStarted(webView, "https://portal.example/home", null);
        assertEquals("https://portal.example/home", Constants.getInstance().nowUrl);

        CookieManager.getInstance().setCookie("https://portal.example/home", "token=abc");
        client.onPageFinished(webView, "https://portal.example/home");
        // On finish, the cookies for that URL are copied into the shared cookie string.
        assertTrue(Constants.getInstance().CookieStr.contains("token=abc"));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_error).getVisibility());
    }

    @Test
    public void loadTimeoutShowsErrorViewOnceOnEveryPageAndRedirect() throws Exception {
        // Shortens the client's private load timeout to 20 ms, so it fires during the sleep below.
        ReflectionHelpers.setField(client, "timeout", 20L);
        TextView title = activity.findViewById(R.id.tvTitle);
        for (String url : new String[] {"https://portal.example/a", "https://portal.example/b"}) {
            // Two starts per page mimic a redirect from the ?from=app URL to the plain one, and
            // the timeout must not fire twice for them.
            webView.loadUrl(url + "?from=app");
            client.onPageStarted(webView, url + "?from=app", null);
            webView.loadUrl(url);
            client.onPageStarted(webView, url, null);
            // The header shows the started URL as its title.
            assertEquals(url, title.getText().toString());
            int finished = loadingFinishBroadcasts();
            // 200 ms of real time, ten times the timeout, lets the timer fire. Idling then runs
            // what the timer posted to the main thread.
            waitAndIdle(200, Duration.ZERO);
            assertEquals(url, View.VISIBLE, activity.findViewById(R.id.rl_error).getVisibility());
            assertEquals(View.GONE, webView.getVisibility());
            // Exactly one loading.finish broadcast is sent per page, even though two loads
            // started.
            assertEquals(finished + 1, loadingFinishBroadcasts());
            client.onPageFinished(webView, url);
            idle();
            // The error view is hidden by hand, so the next page's check starts with it hidden.
            activity.findViewById(R.id.rl_error).setVisibility(View.GONE);
        }
    }

    @Test
    public void pinnedCertificateProceedsAndAnotherIsCancelled() throws Exception {
        X509Certificate pinned;
        // The pinned certificate is read from the raw sf resource and handed back to the client
        // inside an SSL error.
        try (InputStream in = activity.getResources().openRawResource(R.raw.sf)) {
            pinned = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
        SslErrorHandler handler = Shadow.newInstanceOf(SslErrorHandler.class);
        client.onReceivedSslError(webView, handler, new SslError(SslError.SSL_UNTRUSTED,
                new SslCertificate(pinned), "https://portal.example/"));
        ShadowSslErrorHandler shadow = Shadow.extract(handler);
        // The matching certificate lets the load proceed, with mixed content still never allowed
        // and no error view shown.
        assertTrue(shadow.wasProceedCalled());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_error).getVisibility());
        client.onPageFinished(webView, "https://portal.example/");
        assertEquals(View.VISIBLE, webView.getVisibility());

        SslErrorHandler other = Shadow.newInstanceOf(SslErrorHandler.class);
        // A self-issued certificate for another name must not match the pinned one.
        SslCertificate stranger = new SslCertificate("CN=other.example", "CN=other.example",
                new Date(0), new Date(Long.MAX_VALUE / 2));
        client.onReceivedSslError(webView, other, new SslError(SslError.SSL_UNTRUSTED, stranger,
                "https://portal.example/"));
        // An unknown certificate cancels the load and swaps the WebView for the error view.
        assertTrue(((ShadowSslErrorHandler) Shadow.extract(other)).wasCancelCalled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_error).getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
    }

    private int loadingFinishBroadcasts() {
        // Counts the loading.finish broadcasts sent so far, so a test can compare the count before
        // and after a step.
        int count = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            count += "loading.finish".equals(intent.getAction()) ? 1 : 0;
        }
        return count;
    }
}
