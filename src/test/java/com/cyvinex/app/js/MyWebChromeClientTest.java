/*
 * Exercises the web screen's chrome client. It covers file-input results reaching the page
 * callback, titles driving the header and error view, the progress bar, alert handling, and
 * console ReferenceErrors that fall back to WebView navigation.
 */
package com.cyvinex.app.js;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvinex.app.AppTestBase;
import com.cyvinex.app.R;
import com.cyvinex.app.ui.WebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class MyWebChromeClientTest extends AppTestBase {

    /**
     * A fixed single-image chooser request whose createIntent returns an ACTION_GET_CONTENT intent
     * for images.
     */
    private static class Chooser extends WebChromeClient.FileChooserParams {
        @Override public int getMode() { return MODE_OPEN; }
        @Override public String[] getAcceptTypes() { return new String[] {"image/*"}; }
        @Override public boolean isCaptureEnabled() { return false; }
        @Override public CharSequence getTitle() { return null; }
        @Override public String getFilenameHint() { return null; }
        @Override public Intent createIntent() {
            return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
    }

    @Test
    public void pageFileInputGetsTheChosenFileOrNothingWhenCancelled() {
        WebActivity activity = startWeb("https://portal.example/upload", null);
        WebView webView = webViewOf(activity);
        final Uri[][] received = new Uri[2][];
        final int[] calls = {0};
        // Stores each delivered value in the next slot and counts the calls, so the test can check
        // both the values and how often the page was answered.
        ValueCallback<Uri[]> callback = value -> received[calls[0]++] = value;

        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, new Chooser());
        // The chooser launch is captured instead of run, so the test feeds its result back by
        // hand.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        Uri file = Uri.parse("content://media/picked/1");
        // An OK result carrying a data Uri should reach the page as a one-element array.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[] {file}, received[0]);

        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, new Chooser());
        chooser = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled result carries no data, but the callback must still be called, with null.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        // Two calls, one per chooser, show that no request was left unanswered or answered twice.
        assertEquals(2, calls[0]);
        assertNull(received[1]);
    }

    @Test
    public void titleShowsInHeaderAndNotFoundTitleShowsErrorView() {
        WebActivity activity = startWeb("https://portal.example/", null);
        WebView webView = webViewOf(activity);
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        TextView title = activity.findViewById(R.id.tvTitle);

        chrome.onReceivedTitle(webView, "Orders");
        assertEquals("Orders", title.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_error).getVisibility());

        // This title text is treated as a not-found page. The header falls back to the app name
        // and the error view replaces the WebView.
        chrome.onReceivedTitle(webView, "找不到网页");
        assertEquals(activity.getString(R.string.app_name), title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_error).getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
    }

    @Test
    public void progressBarFollowsEveryValueAndHidesWhenDone() {
        WebActivity activity = startWeb("https://portal.example/", null);
        WebView webView = webViewOf(activity);
        // The horizontal style makes a determinate bar whose progress value can be read back.
        ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        // Built directly rather than taken from the WebView, so this bar is the one the client
        // updates.
        MyWebChromeClient chrome = new MyWebChromeClient(activity, null, webView, bar, null,
                activity.findViewById(R.id.rl_error), false);
        chrome.onProgressChanged(webView, 10);
        chrome.onProgressChanged(webView, 40);
        assertEquals(40, bar.getProgress());
        // At 100 the bar hides; a later low value, such as 5, shows it again.
        chrome.onProgressChanged(webView, 100);
        assertEquals(View.GONE, bar.getVisibility());
        chrome.onProgressChanged(webView, 5);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void pageAlertIsLeftToTheWebViewToShowAndAnswer() {
        WebActivity activity = startWeb("https://portal.example/", null);
        WebView webView = webViewOf(activity);
        // Returning false leaves showing and answering the alert to the WebView's default
        // handling.
        assertFalse(shadowOf(webView).getWebChromeClient().onJsAlert(webView, "https://portal.example/", "Saved", null));
    }

    @Test
    public void consoleReferenceErrorsFallBackToGoingBackOrReloading() {
        WebActivity activity = startWeb("https://portal.example/", null);
        WebView webView = webViewOf(activity);
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();

        // A missing doRefresh function makes the client reload the page once.
        chrome.onConsoleMessage(error("doRefresh"));
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        shadowOf(webView).setCanGoBack(true);
        // For doGoBack, the client goes back in history when it can and keeps the activity open.
        chrome.onConsoleMessage(error("doGoBack"));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(webView).setCanGoBack(false);
        // With no history left, doGoBack finishes the activity instead.
        chrome.onConsoleMessage(error("doGoBack"));
        assertTrue(activity.isFinishing());
    }

    private static ConsoleMessage error(String function) {
        // Builds an error-level message in the form a browser reports when code calls an undefined
        // function.
        return new ConsoleMessage("Uncaught ReferenceError: " + function + " is not defined",
                "https://portal.example/", 1, ConsoleMessage.MessageLevel.ERROR);
    }
}
