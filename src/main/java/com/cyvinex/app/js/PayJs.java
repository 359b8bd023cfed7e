/*
 * Exposes WeChat payment and login to page script through the JavaScript bridge inherited from
 * JsInterface. gotoWeChatPay first checks that WeChat is installed, then turns a JSON payment
 * order from the page into a PayReq and hands it to the WeChat SDK. WeChatAuth starts a user-info
 * login request. Both methods create a fresh IWXAPI registered with the app id held in Constants.
 * A single reusable progress dialog can be shown and later dismissed through a Handler.
 */
package com.cyvinex.app.js;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.cyvinex.app.Constants;
import com.cyvinex.app.util.JsonUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class PayJs extends JsInterface {
    /**
     * Overwritten by each payment call, so it holds the most recent request sent.
     */
    public PayReq req;
    public IWXAPI msgApi;
    public String wxPayResultUrl;
    private ProgressDialog progressDialog;
    private ProgressDialog dialog;
    private static final int SDK_PAY_FLAG = 1;

    public PayJs(SonicSessionClientImpl sessionClient, Intent intent, WebView mWebView, Activity activity) {
        super(sessionClient, intent, mWebView, activity);
    }

    @JavascriptInterface //调起微信支付
    public void gotoWeChatPay(String message) {
        try {
            JSONObject obj = new JSONObject(message);
            // Missing keys default to empty strings, so an incomplete order still reaches the SDK;
            // invalid JSON throws and is only logged.
            String appId = JsonUtil.getString( obj, "appid", "");
            String prepayid = JsonUtil.getString( obj, "prepayid", "");
            String partnerid = JsonUtil.getString( obj, "partnerid", "");
            String nonceStr = JsonUtil.getString( obj, "nonceStr", "");
            String timeStamp = JsonUtil.getString( obj, "timeStamp", "");
            String packageValue = JsonUtil.getString( obj, "package", "");
            String sign = JsonUtil.getString( obj, "sign", "");
            if(!isAppInstalled("com.tencent.mm")){
                Toast.makeText(mContext,"您还没安装微信",Toast.LENGTH_SHORT).show();
            }else {
                // The API is registered with the app id from Constants, while the request carries
                // the appid sent by the page.
                msgApi = WXAPIFactory.createWXAPI(mContext, Constants.getInstance().weChatAppid, true);
                req = new PayReq();
                req.appId = appId;
                req.partnerId = partnerid;
                req.prepayId = prepayid;
                req.packageValue = packageValue;
                req.nonceStr = nonceStr;
                req.timeStamp = timeStamp;
                req.sign = sign;
                msgApi.registerApp(Constants.getInstance().weChatAppid);
                msgApi.sendReq(req);
            }
        }catch (Exception e){
            Log.e("", String.valueOf(e));
        }

    }



    @JavascriptInterface
    public void WeChatAuth(){
        msgApi = WXAPIFactory.createWXAPI(mContext, Constants.getInstance().weChatAppid, true);
        final SendAuth.Req req = new SendAuth.Req();
        // Requests the snsapi_userinfo scope with a fixed state string.
        req.scope = "snsapi_userinfo";
        req.state = "name_choice_user";
        msgApi.registerApp(Constants.getInstance().weChatAppid);
        msgApi.sendReq(req);

    }

    public boolean isAppInstalled( String packageName) {
        final PackageManager packageManager = mContext.getPackageManager();
        // Starts true and becomes false only if the lookup throws, which getPackageInfo does for a
        // package that is not installed.
        boolean appInstalled = true;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);// 未安装时抛出异常
        } catch (Exception e) {
            appInstalled = false;
        }
        return appInstalled;
    }

    // 显示加载框
    public void showDialog(String msg) {
        // One dialog is created lazily and reused, so repeated calls only change its message.
        if (dialog == null)
            dialog = new ProgressDialog(mContext);
        dialog.setMessage(msg);
        dialog.show();
    }
    // 通过handler取消加载框
    public void dialogCancel() {
        // Dismissal is posted to handler so it runs on the thread that created this object rather
        // than the calling thread.
        handler.post(new Runnable() {
            public void run() {
                if (dialog != null) {
                    dialog.cancel();
                }
            }
        });
    }

    /**
     * Bound to the looper of the thread that constructs PayJs.
     */
    Handler handler = new Handler();
}
