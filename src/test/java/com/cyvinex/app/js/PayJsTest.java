/*
 * Checks the payment bridge registered as namechoiceandroid. WeChat pay and sign-in reach the SDK
 * objects only once the WeChat package is installed. The loading dialog must open and close.
 */
package com.cyvinex.app.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.cyvinex.app.AppTestBase;
import com.cyvinex.app.ui.WebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PayJsTest extends AppTestBase {
    /**
     * A fixed order with a distinct value in each field, so every request field can be traced back
     * to its JSON key.
     */
    private static final String ORDER = "{\"appid\":\"wx1\",\"prepayid\":\"pp7\",\"partnerid\":\"p3\","
            + "\"nonceStr\":\"n5\",\"timeStamp\":\"1700000000\",\"package\":\"Sign=WXPay\",\"sign\":\"s9\"}";

    @Test
    public void weChatPayAndSignInReachTheSdkOnlyWithWeChatInstalled() {
        WebActivity activity = startWeb("https://portal.example/pay", null);
        PayJs js = (PayJs) shadowOf(webViewOf(activity)).getJavascriptInterface("namechoiceandroid");

        js.gotoWeChatPay(ORDER);
        // Without the package, the bridge shows a toast and builds no pay request.
        assertEquals("您还没安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(js.req);

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The package is given a signature entry along with its name.
        weChat.signatures = new Signature[] {new Signature("00")};
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        js.gotoWeChatPay(ORDER);
        // Keys map to request fields; for example, package maps to packageValue and prepayid maps
        // to prepayId.
        assertEquals("wx1", js.req.appId);
        assertEquals("pp7", js.req.prepayId);
        assertEquals("p3", js.req.partnerId);
        assertEquals("n5", js.req.nonceStr);
        assertEquals("1700000000", js.req.timeStamp);
        assertEquals("Sign=WXPay", js.req.packageValue);
        assertEquals("s9", js.req.sign);
        assertNotNull(js.msgApi);

        // Clearing msgApi shows that WeChatAuth creates its own API object rather than relying on
        // the pay call.
        js.msgApi = null;
        js.WeChatAuth();
        assertNotNull(js.msgApi);
    }

    @Test
    public void loadingDialogShowsAndCloses() {
        WebActivity activity = startWeb("https://portal.example/pay", null);
        PayJs js = (PayJs) shadowOf(webViewOf(activity)).getJavascriptInterface("namechoiceandroid");
        js.showDialog("loading");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        js.dialogCancel();
        // Idling runs any work the close posted to the main thread before the check.
        idle();
        assertFalse(dialog.isShowing());
    }
}
