/*
 * Hosts the app's main WebView page and serves as the native end of a broadcast-driven bridge to
 * its JavaScript. initView wires the toolbar buttons, WebSetting configures the WebView, attaches
 * a PayJs object under "namechoiceandroid" with the custom clients and loads Constants.Go_url, and
 * then mReceiver is registered for a fixed set of actions. Other components send those actions,
 * and the receiver turns each one into a reload, a status bar change, a new WebActivity, or a
 * JavaScript call, mostly appCallback(name, data). Constants holds shared state (Go_url, push_url,
 * afString, Scheme_Url, CookieStr, intentView) that is read and cleared here. On exit and on
 * destroy, the stored cookie string is written back with token values emptied.
 */
package com.cyvinex.app.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvinex.app.Constants;
import com.cyvinex.app.MyApplication;
import com.cyvinex.app.R;
import com.cyvinex.app.js.MyWebChromeClient;
import com.cyvinex.app.js.MyWebViewClient;
import com.cyvinex.app.js.PayJs;
import com.cyvinex.app.js.SonicSessionClientImpl;
import com.cyvinex.app.util.AppManager;
import com.cyvinex.app.util.LogUtil;
import com.cyvinex.app.util.SPUtils;
import com.cyvinex.app.util.SUtils;
import com.cyvinex.app.util.ScreenManager;
import com.cyvinex.app.view.BaseActivity1;

import crossoverone.statuslib.StatusUtil;

import org.json.JSONObject;

public class MainWebActivity extends BaseActivity1 implements OnClickListener {
    private View loadingView;
    private TextView tverror, tvTitle, tvRefresh, tvBack, tvRight;
    private ProgressBar progress;
    Activity mContext;
    private ImageView img_loading;
    private AnimationDrawable mAnimation;
    private MyWebViewClient webclient;
    private MyWebChromeClient webchrome;
    private View rl_error;
    public String url;
    private View view;
    /**
     * Handed by value to both clients when they are built, so later changes to this field do not
     * reach them. The clients' own Failureerror fields are the ones reset on retry and refresh.
     */
    public boolean Failureerror = false;
    private Uri Zoomuri = null;
    WebView webView;
    /**
     * While this is null, WebSetting loads url directly instead of binding a session.
     */
    SonicSessionClientImpl sonicSessionClient = null;
    public PayJs js;
    public String URL;
    double latitude = 0.0d;
    double longitude = 0.0d;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }



    @Override
    protected void setStatus() {
        StatusUtil.setSystemStatus(this, false, false);
    }
    @Override
    protected void initView() {

        mContext = MainWebActivity.this;
        // Resizing lets the page shrink to fit above the soft keyboard, and the keyboard starts
        // hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//输入法 adjustResize
        // peekDecorView can return null before the window is set up, which is why the tvRight
        // handler checks view before hiding the keyboard.
        view = getWindow().peekDecorView();
        url = Constants.getInstance().Go_url;

        tvTitle = findViewById(R.id.tvTitle);
        rl_error = findViewById(R.id.rl_error);
        tvRefresh = findViewById(R.id.tvRefresh);
        tvBack = findViewById(R.id.tvBack);
        tvRight = findViewById(R.id.tvRight);
        SUtils.setViewColor(tvBack, R.color.tabselect);
        SUtils.setViewColor(tvRight, R.color.tabselect);


        loadingView = findViewById(R.id.id_loading_and_retry);
        progress = findViewById(R.id.progress);
        webView = findViewById(R.id.webView);
        tverror = rl_error.findViewById(R.id.tv_error);
        // Has to run after progress, tvTitle, rl_error and tverror are looked up, because
        // WebSetting hands those views to the WebView clients.
        WebSetting();
        rl_error.setOnClickListener(this);//刷新按钮
        ScreenManager.getActivities().add(this);
        ScreenManager.getScreenManager().setCurrentActivity(this);
        tvRefresh = findViewById(R.id.tvRefresh);

        // Publishes this WebView app-wide. onDestroy clears the reference only if it still points
        // to this instance, so a newer screen's WebView is left in place.
        MyApplication.getInstance().mWebview = webView;
        findViewById(R.id.tvRight).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // 隐藏虚拟键盘

                if (view != null) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // The refresh broadcast reaches this activity's own receiver, which reloads only
                // when js.getContext() names MainWebActivity.
                MainWebActivity.this.sendBroadcast(new Intent("intent.view.refresh"));
                finish();
            }

        });
        tvBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // When intentView is set, back closes the screen instead of going back in page
                // history, and the flag is reset so this happens only once.
                if (webView.canGoBack()) {
                    if (Constants.getInstance().intentView) {
                        Constants.getInstance().intentView = false;
                        finish();
                    } else {
                        webView.goBack();
                    }

                } else {
                    finish();
                }
            }

        });
        IntentFilter myIntentFilter = new IntentFilter("intent.view.refresh");
        myIntentFilter.addAction("intent.home.closerefresh");
        myIntentFilter.addAction("intent.scan.refresh");//刷新二维码返回
        myIntentFilter.addAction("intent.tel.call");// 自定义拨号
        myIntentFilter.addAction("intent.wx.pay.ok");//微信自定义支付结果
        myIntentFilter.addAction("intent.ali.pay.ok");//支付宝自定义支付结果
        myIntentFilter.addAction("loading.finish");//关闭动画
        myIntentFilter.addAction("tab.color");//状态栏颜色
        myIntentFilter.addAction("push");
        myIntentFilter.addAction("version");
        myIntentFilter.addAction("pushback");//回调
        myIntentFilter.addAction("push.go.url");
        myIntentFilter.addAction("clear.cache");
        myIntentFilter.addAction("intent.view.pushData");
        //注册广播接收,只收本应用发出的广播
        registerAppReceiver(mReceiver, myIntentFilter);
    }

    private void WebSetting() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        // Removes any interface registered under "searchBoxJavaBridge_" before the app's own
        // interface is added.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");

        settings.setAllowContentAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        // 页面自适应屏幕宽度
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持通过JS打开新窗口
        js = new PayJs(sonicSessionClient, this.getIntent(), this.webView, MainWebActivity.this);
        webclient = new MyWebViewClient(this, webView, progress, tvTitle, rl_error, Failureerror, tverror, null);
        webchrome = new MyWebChromeClient(MainWebActivity.this, null, webView, null, tvTitle, rl_error, Failureerror);
        // Page scripts reach the PayJs methods through the global name "namechoiceandroid".
        webView.addJavascriptInterface(js, "namechoiceandroid");
        webView.setWebChromeClient(webchrome);
        webView.setWebViewClient(webclient);

        String userAgent = webView.getSettings().getUserAgentString();
        // Appends "; namechoice-android/" to the default user agent, which marks requests from
        // this WebView as coming from the app.
        webView.getSettings().setUserAgentString(userAgent + "; namechoice-android/");

        /**
         *  WebView加载web资源
         */
        if (sonicSessionClient != null) {
            sonicSessionClient.bindWebView(webView);
        } else { // default mode
            webView.loadUrl(url);
        }
        // A pending push URL opens in a WebActivity on top of this screen. push_url and afString
        // are then cleared so the same push is not opened again, and a null afString is sent as an
        // empty string.
        if (!TextUtils.isEmpty(Constants.getInstance().push_url)) {
            MainWebActivity.this.startActivity(new Intent(MainWebActivity.this.mContext, WebActivity.class).
                    putExtra("url", Constants.getInstance().push_url).
                    putExtra("af", TextUtils.isEmpty(Constants.getInstance().afString) ? "" : Constants.getInstance().afString));
            Constants.getInstance().push_url = "";
            Constants.getInstance().afString = "";
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        try {
            if (mContext != null) {
                // Announces the close as a "pushback" broadcast with name iscloseview and data
                // "true".
                mContext.sendBroadcast(new Intent("pushback").putExtra("name", "iscloseview").putExtra("data", "true"));
            }
            unregisterReceiver(this.mReceiver);
            ScreenManager.getActivities().remove(this);
            AppManager.getAppManager().deleteActivity(this);
            if (MyApplication.getInstance().mWebview == webView) {
                MyApplication.getInstance().mWebview = null;
            }
            // Writes each "key=value" entry of CookieStr back for Go_url. An entry whose trimmed
            // key is exactly "token" is written as "token=" to empty it, and entries without "="
            // are skipped. For "uid=5; token=abc" this writes "uid=5" and then "token=".
            if (!TextUtils.isEmpty(Constants.getInstance().CookieStr)) {
                String[] cookie = Constants.getInstance().CookieStr.split(";");
                for (int i = 0; i < cookie.length; i++) {
                    int index = cookie[i].indexOf("=");
                    if (index < 0) {
                        continue;
                    }
                    String key = cookie[i].substring(0, index).trim();
                    String value = cookie[i].substring(index + 1);
                    String cc = "";
                    if (!"token".equals(key)) {
                        cc = key + "=" + value;
                    } else {
                        cc = key + "=";
                    }
                    CookieManager.getInstance().setCookie(Constants.getInstance().Go_url, cc);
                }
                // Flushes the cookie changes just made so they are stored.
                CookieSyncManager.getInstance().sync();
            }
            super.onDestroy();
        } catch (Exception e) {

        }
    }

    /**
     * Holds the time of the last back press that showed the exit toast. It is null until the first
     * press.
     */
    private Long lastBackPress;

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // A second press within 1000 ms exits. Pressing at t and again at t+800 exits the app;
        // pressing again at t+1200 shows the toast again and restarts the window from that press.
        if (lastBackPress == null || currentTime - lastBackPress > 1000) {

            Toast.makeText(this, R.string.on_back, Toast.LENGTH_SHORT).show();

            lastBackPress = currentTime;
        } else {
            /////退出
            if (!TextUtils.isEmpty(Constants.getInstance().CookieStr) && Constants.getInstance().CookieStr.contains("token=")) {
                String[] cookie = Constants.getInstance().CookieStr.split(";");
                for (int i = 0; i < cookie.length; i++) {
                    int index = cookie[i].indexOf("=");
                    if (index < 0) {
                        continue;
                    }
                    String key = cookie[i].substring(0, index);
                    String value = cookie[i].substring(index + 1);
                    String cc = "";
                    if (key.contains("token")) {
                        cc = key + "=";
                    } else {
                        cc = key + "=" + value;
                    }
                    Log.e("Cookies", cc);
                    CookieManager.getInstance().setCookie(Constants.getInstance().Go_url, cc);
                }
                CookieSyncManager.getInstance().sync();
            }
            AppManager.getAppManager().AppExit(this);
        }
    }

    private String getDomain(String url) {
        url = url.replace("http://", "").replace("https://", "");
        if (url.contains("/")) {
            int index = url.indexOf('/');
            url = url.substring(0, index);
        }
        return url;
    }

    @Override
    public void onStop() {//返回进入后台
        ScreenManager.getScreenManager().setBackGround(true);
        super.onStop();
    }

    /*
     * 再次启动
     */
    @Override
    public void onStart() {//返回进来
        ScreenManager.getScreenManager().setBackGround(false);
        super.onStart();/******************用户再次启动******************/
        // If consent has not been given yet, any deep link on the launch intent is saved into
        // Scheme_Url and LaunchActivity is started. Its init later forwards that link back here as
        // intent data.
        int firstOpen = Integer.valueOf("" + SPUtils.get(MainWebActivity.this, "firstopen", 0));
        if (firstOpen == 0) {
            if (getIntent().getData() != null) {
                Uri uri = getIntent().getData();
                Constants.getInstance().Scheme_Url = uri.toString();

            }
            Intent intent = new Intent();
            intent.setClass(mContext, LaunchActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the chrome client can handle results of activities it started.
        webchrome.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_error:
                // Both clients' failure flags are reset before the reload so the new load is not
                // treated as already failed. The error panel is then hidden and the loading view
                // shown.
                webclient.Failureerror = false;
                webchrome.Failureerror = false;
                webView.reload();///重新加载
                rl_error.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.web_activity;
    }

    /**
     * 广播接收者
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every branch runs inside this try, so any exception is only logged through LogUtil
            // and that broadcast is dropped. Actions are compared without regard to case.
            try {


                if (intent.getAction().equalsIgnoreCase("clear.cache")) {

                    if ((webView != null)) {
                        webView.clearCache(true);
                    }

                } else if (intent.getAction().equalsIgnoreCase("tab.color")) {
                    // The status bar changes only when js.getContext() contains
                    // ".MainWebActivity". isback true picks the dark style, and false the light
                    // one.
                    String acty = js.getContext();
                    if (acty.contains(".MainWebActivity")) {

                        Log.d("测试主页", "cls:" + acty);
                        boolean isback = intent.getBooleanExtra("isback", false);
                        if (isback) {
                            StatusUtil.setSystemStatus(MainWebActivity.this, false, true);//设置成黑色的
                        } else {
                            StatusUtil.setSystemStatus(MainWebActivity.this, false, false);//设置成白色的
                        }
                    }

                } else if (intent.getAction().equalsIgnoreCase("pushback")) {

                    if (intent != null) {
                        String name = intent.getStringExtra("name");
                        String data = intent.getStringExtra("data");
                        // JSONObject.quote escapes the values and wraps them in double quotes, so
                        // name "a" and data x"y become appCallback("a","x\"y");. Callbacks named
                        // appShareBack are not passed to the page.
                        String script = "appCallback(" + JSONObject.quote(name) + "," + JSONObject.quote(data) + ");";
                        if (!name.equals("appShareBack")) {
                            webView.evaluateJavascript(script, null);
                        }
                    } else {
                        return;
                    }

                } else if (intent.getAction().equalsIgnoreCase("push.go.url")) {
                    if (intent != null) {

                        String acty = js.getContext();
                        // Opens the URL in a WebActivity only when the current context is this
                        // screen or lies outside the app package. push_url is cleared first so
                        // WebSetting's pending-push check does not open the same URL again.
                        if (acty.contains("MainWebActivity") || !acty.contains("com.cyvinex.app")) {
                            Constants.getInstance().push_url = "";
                            String url = intent.getStringExtra("url");
                            MainWebActivity.this.startActivity(new Intent(mContext, WebActivity.class).
                                    putExtra("url", url).
                                    putExtra("af", TextUtils.isEmpty(Constants.getInstance().afString) ? "" : Constants.getInstance().afString));
                            Constants.getInstance().afString = "";
                        }
                    } else {
                        return;
                    }

                } else if (intent.getAction().equalsIgnoreCase("push")) {


                    if (intent != null) {
                        String channelId = intent.getStringExtra("chanleid");
                        // Hands the "chanleid" extra to the page as an appGetPush callback, quoted
                        // as a string literal.
                        String script = "appCallback('appGetPush'," + JSONObject.quote(channelId) + ");";
                        webView.evaluateJavascript(script, null);
                    } else {
                        return;
                    }

                } else if (intent.getAction().equalsIgnoreCase("version")) {

                    if (intent != null) {
                        String version = intent.getStringExtra("version");
                        // Hands the "version" extra to the page as an appGetVersion callback.
                        String script = "appCallback('appGetVersion'," + JSONObject.quote(version) + ");";
                        webView.evaluateJavascript(script, null);
                    } else {
                        return;
                    }

                } else if (intent.getAction().equalsIgnoreCase("intent.view.refresh")) {
                    String acty = js.getContext();
                    // Reloads only while js.getContext() names this screen, and clears both
                    // clients' failure flags along with it.
                    if (acty.contains("MainWebActivity")) {
                        webView.reload();
                        webclient.Failureerror = false;
                        webchrome.Failureerror = false;
                    }
                } else if (intent.getAction().equalsIgnoreCase("intent.view.pushData")) {
                    String acty = js.getContext();
                    if (acty.contains(".WebActivity")) {
                        // Sent only while the current context contains ".WebActivity". It runs
                        // through a javascript: URL in loadUrl, not through evaluateJavascript.
                        String script = "javascript:appCallback('appCloseViewpushData','1');";
                        webView.loadUrl(script);
                        webclient.Failureerror = false;
                        webchrome.Failureerror = false;
                    }

                } else if (intent.getAction().equalsIgnoreCase("intent.home.closerefresh")) {
                    String loadName = intent.getStringExtra("loadname");
                    // The "loadname" extra is inserted without quoting, so it must already be a
                    // complete JavaScript expression, such as a function call.
                    String script = "javascript:" + loadName + ";";
                    webView.loadUrl(script);
                } else if (intent.getAction().equalsIgnoreCase("intent.scan.refresh")) {
                    String code = intent.getStringExtra("code");
                    // The scanned code is quoted with JSONObject.quote before being passed to the
                    // page function receive_code.
                    String script = "receive_code(" + JSONObject.quote(code) + ");";
                    Log.e("javascript", script);
                    webView.evaluateJavascript(script, null);
                } else if (intent.getAction().equalsIgnoreCase("loading.finish")) {
                    // Hides the loading overlay that the retry path in onClick makes visible.
                    loadingView.setVisibility(View.GONE);
                    mAnimation.stop();//加载完成，也就没有必要再动画下去了。
                    mAnimation = null;
                } else if (intent.getAction().equalsIgnoreCase("intent.wx.pay.ok")) {
                    // The result defaults to 0 when the extra is missing and is inserted as a
                    // quoted string, so 1 becomes appCallback('gotoWeChatPay','1').
                    int result = intent.getIntExtra("data", 0);

                    String script = "javascript:appCallback('gotoWeChatPay','" + result + "');";
                    Log.e("javascript", script);
                    webView.loadUrl(script);
                }

            } catch (Exception e) {
                LogUtil.d("","",e);
            }
        }
    };
}
