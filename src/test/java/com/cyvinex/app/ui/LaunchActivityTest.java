/*
 * Drives the launch screen under Robolectric through its consent dialog and start-up routing.
 * Unless a firstopen value of 1 is stored, the consent dialog appears. Agreeing stores 1 and leads
 * to MainWebActivity carrying the scheme URL as its data. Cancelling finishes the screen and
 * leaves the activity stack empty. An empty Go_url makes the screen show a warning toast and
 * finish instead of starting anything.
 */
package com.cyvinex.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import com.cyvinex.app.AppTestBase;
import com.cyvinex.app.Constants;
import com.cyvinex.app.R;
import com.cyvinex.app.util.AppManager;
import com.cyvinex.app.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LaunchActivityTest extends AppTestBase {

    @Test
    public void firstStartAsksConsentAndAgreeOpensMainScreen() throws Exception {
        // Scheme_Url is set before setupActivity so that the main screen started later can carry
        // it as its data string.
        Constants.getInstance().Scheme_Url = "cyvinex://open/orders";
        LaunchActivity activity = Robolectric.setupActivity(LaunchActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's views are reached through its window, because tv_content, tv_agree and
        // tv_cancel belong to the dialog's layout rather than to the activity.
        TextView content = dialog.getWindow().findViewById(R.id.tv_content);
        assertEquals(activity.getString(R.string.policy_content), content.getText().toString());

        dialog.getWindow().findViewById(R.id.tv_agree).performClick();
        // The flag is written as soon as agree is tapped, before any waiting, so any start after
        // this point skips the dialog.
        assertEquals(1, SPUtils.get(activity, "firstopen", 0));
        // The main screen is looked up only after waitAndIdle returns, so the launch is expected
        // to be deferred rather than started inside the click.
        waitAndIdle(300, Duration.ofSeconds(1));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainWebActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("cyvinex://open/orders", main.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void consentLinksOpenAgreementAndPrivacyAndCancelExits() {
        LaunchActivity activity = Robolectric.setupActivity(LaunchActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView content = dialog.getWindow().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // The test relies on getSpans returning the clickable spans in text order. Index 0 must be
        // the agreement link and index 1 the privacy link, and each click starts a screen whose
        // "url" extra is the matching portal page.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("用户协议", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("隐私政策", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        links[0].onClick(content);
        assertEquals("https://portal.example/agreement", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        links[1].onClick(content);
        assertEquals("https://portal.example/privacy", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        // Cancel exits without consenting: the screen finishes, the stack tracked by AppManager is
        // emptied, and firstopen stays at its default of 0.
        dialog.getWindow().findViewById(R.id.tv_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(AppManager.getAppManager().getActivityStack().isEmpty());
        assertEquals(0, SPUtils.get(activity, "firstopen", 0));
    }

    @Test
    public void laterStartSkipsConsentAndSwallowsBack() throws Exception {
        // Storing 1 under firstopen before the activity exists marks consent as already given, so
        // no dialog should appear.
        SPUtils.put(app, "firstopen", 1);
        LaunchActivity activity = Robolectric.setupActivity(LaunchActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Back is consumed (onKeyDown returns true) and does not finish the screen, so the user
        // stays on it until the deferred jump to the main screen.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
        waitAndIdle(300, Duration.ofSeconds(1));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainWebActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void withoutPortalAddressWarnsAndFinishes() throws Exception {
        SPUtils.put(app, "firstopen", 1);
        // With an empty Go_url, the launch screen must toast the network warning, finish, and
        // start no other activity.
        Constants.getInstance().Go_url = "";
        LaunchActivity activity = Robolectric.setupActivity(LaunchActivity.class);
        waitAndIdle(300, Duration.ofSeconds(1));
        assertEquals(activity.getString(R.string.netWorkUnWorkWarning), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
