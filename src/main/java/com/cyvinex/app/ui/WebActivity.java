/*
 * Hosts a WebView page whose URL comes from the launching intent, wiring in a PayJs bridge, custom
 * WebView and Chrome clients, and an optional header bar coloured from a "color" extra. Much of
 * its behaviour is driven by broadcasts: the receiver registered in initView turns actions such as
 * refresh, push, version and scan results into JavaScript calls on the page, and other actions
 * close or navigate the screen. The header back button, the hardware back key and the "go.back"
 * action all check the shared Constants singleton (nowUrl, intentView) before going back in page
 * history or finishing. On destroy it trims the shared colorList to the activity stack depth and
 * broadcasts the last remaining colour so the screen underneath can restore its status bar.
 */
package com.cyvinex.app.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvinex.app.Constants;
import com.cyvinex.app.MyApplication;
import com.cyvinex.app.R;
import com.cyvinex.app.js.MyWebChromeClient;
import com.cyvinex.app.js.MyWebViewClient;
import com.cyvinex.app.js.PayJs;
import com.cyvinex.app.js.SonicSessionClientImpl;
import com.cyvinex.app.util.AppManager;
import com.cyvinex.app.util.LogUtil;
import com.cyvinex.app.util.SUtils;
import com.cyvinex.app.util.ScreenManager;
import com.cyvinex.app.util.StatusBarCompat;
import com.cyvinex.app.view.BaseActivity1;

import crossoverone.statuslib.StatusUtil;

import org.json.JSONObject;

import java.util.Stack;

public class WebActivity extends BaseActivity1 implements View.OnClickListener {
    /**
     * Also published as MyApplication.mWebview in WebSetting and cleared in onDestroy only while
     * it still points here.
     */
    WebView webView;
    private View view;
    private RelativeLayout rlTitle;
    private TextView tvTitle;
    private ProgressBar progress;
    private View rl_error, loadingView;
    private TextView tverror;
    private TextView tvBack, tvRight;
    public String URL;
    public PayJs js;
    /**
     * Read from the "url" extra and loaded directly in WebSetting when no sonic session client is
     * set.
     */
    public String url;
    Activity mContext;
    /**
     * A primitive, so the clients receive a copy at construction; later resets go through
     * webclient.Failureerror and webchrome.Failureerror instead.
     */
    public boolean Failureerror = false;
    private MyWebViewClient webclient;
    private MyWebChromeClient webchrome;
    private Uri Zoomuri = null;
    SonicSessionClientImpl sonicSessionClient = null;

    @BindView(R.id.rl_header)
    View rl_header;
    private ImageView img_loading;
    private AnimationDrawable mAnimation;
    /**
     * Empty unless the intent carries a "color" extra.
     */
    String mColor = "";

    /**
     * Each branch is picked by a case-insensitive match on the action, and any exception thrown
     * inside is caught and logged, so one failing branch does not crash the activity.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equalsIgnoreCase("clear.cache")) {
                    if (webView != null)
                        webView.clearCache(true);
                } else if (intent.getAction().equalsIgnoreCase("go.back")) {
                    // This "pushback" is handled by the same kind of receiver, which calls
                    // appCallback("iscloseview","true") on the page.
                    mContext.sendBroadcast(new Intent("pushback")
                            .putExtra("name", "iscloseview")
                            .putExtra("data", "true"));
                    if (webView.canGoBack()){
                        // intentView is a one-shot flag: it is cleared here and the screen is
                        // finished instead of stepping back in history.
                        if (Constants.getInstance().intentView){
                            Constants.getInstance().intentView = false;
                            mContext.finish();
                        }else {
                            webView.goBack();
                        }
                    }else{
                        finish();
                    }
                } else if (intent.getAction().equalsIgnoreCase("tab.color")) {
                    String cls = js.getContext();
                    String color = intent.getStringExtra("color");
                    // The status bar colour is set for every receiving activity, but the light or
                    // dark system style only when the context string from js contains
                    // ".WebActivity"; isback true selects the third argument true.
                    StatusUtil.setUseStatusBarColor(mContext, Color.parseColor(color), -2);
                    if (cls.contains(".WebActivity")) {
                        Log.d("测试1", "cls:" + cls);
                        if (intent.getBooleanExtra("isback", false))
                            StatusUtil.setSystemStatus(WebActivity.this, false, true);
                        else
                            StatusUtil.setSystemStatus(WebActivity.this, false, false);
                    }
                } else if (intent.getAction().equalsIgnoreCase("intent.view.refresh")) {
                    // Only runs the page's doRefresh when js reports a WebActivity context; both
                    // clients' error flags are cleared, as the retry click does.
                    if (js.getContext().contains(".WebActivity")) {
                        webView.loadUrl("javascript:doRefresh();");
                        webclient.Failureerror=false;
                        webchrome.Failureerror=false;
                    }
                } else if (intent.getAction().equalsIgnoreCase("intent.view.pushData")) {
                    if (js.getContext().contains(".WebActivity")) {
                        webView.loadUrl("javascript:appCallback('appCloseViewpushData','1');");
                        webclient.Failureerror=false;
                        webchrome.Failureerror=false;
                    }

                } else if (intent.getAction().equalsIgnoreCase("pushback")) {
                    if (intent == null)
                        return;
                    // JSONObject.quote turns each extra into an escaped JSON string literal, e.g.
                    // name iscloseview and data true give appCallback("iscloseview","true");.
                    String script = "appCallback(" + JSONObject.quote(intent.getStringExtra("name")) + "," + JSONObject.quote(intent.getStringExtra("data")) + ");";
                    webView.evaluateJavascript(script, null);
                } else if (intent.getAction().equalsIgnoreCase("push.go.url")) {
                    if (intent == null)
                        return;
                    String cls = js.getContext();
                    if (cls.contains(".WebActivity")) {
                        String url = intent.getStringExtra("url");
                        // push_url and afString are both emptied after this handler reads them;
                        // the new screen gets "af" as afString, or "" when it is empty.
                        Constants.getInstance().push_url = "";
                        startActivity(new Intent(mContext, WebActivity.class).putExtra("url", url)
                                .putExtra("af", TextUtils.isEmpty(Constants.getInstance().afString) ? "" : Constants.getInstance().afString));
                        Constants.getInstance().afString = "";
                    }
                } else if (intent.getAction().equalsIgnoreCase("push")) {
                    if (intent == null)
                        return;
                    String script = "appCallback('appGetPush'," + JSONObject.quote(intent.getStringExtra("chanleid")) + ");";
                    webView.evaluateJavascript(script, null);
                } else if (intent.getAction().equalsIgnoreCase("version")) {
                    if (intent == null)
                        return;
                    String script = "appCallback('appGetVersion'," + JSONObject.quote(intent.getStringExtra("version")) + ");";
                    webView.evaluateJavascript(script, null);
                } else if (intent.getAction().equalsIgnoreCase("close.all.view")) {
                    finish();
                } else if (intent.getAction().equalsIgnoreCase("intent.home.closerefresh")) {
                    // loadname is inserted unquoted, so it must be a complete script expression,
                    // e.g. "foo()" becomes javascript:foo();.
                    String script = "javascript:" + intent.getStringExtra("loadname") + ";";
                    webView.loadUrl(script);
                } else if (intent.getAction().equalsIgnoreCase("intent.scan.refresh")) {
                    String script = "receive_code(" + JSONObject.quote(intent.getStringExtra("code")) + ");";
                    Log.e("javascript", script);
                    webView.evaluateJavascript(script, null);
                } else if (intent.getAction().equalsIgnoreCase("loading.finish")) {
                    loadingView.setVisibility(View.GONE);
                    mAnimation.stop();
                    mAnimation = null;
                }  else if (intent.getAction().equalsIgnoreCase("intent.wx.pay.ok")) {
                    // The int extra defaults to 0 when absent; data 1 produces
                    // appCallback('gotoWeChatPay','1').
                    String script = "javascript:appCallback('gotoWeChatPay','" + intent.getIntExtra("data", 0) + "');";
                    Log.e("javascript", script);
                    webView.loadUrl(script);
                }
            } catch (Exception e) {
                LogUtil.d("", "", e);
            }
        }
    };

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
        mContext = this;
        // ADJUST_RESIZE shrinks the layout when the keyboard opens; STATE_HIDDEN keeps the
        // keyboard closed on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Log.e("WebActivity", "onCreate");
        view = this.getWindow().peekDecorView();
        url = getIntent().getStringExtra("url");
        tvTitle = findViewById(R.id.tvTitle);
        rl_error = findViewById(R.id.rl_error);
        tvBack = findViewById(R.id.tvBack);
        tvRight = findViewById(R.id.tvRight);
        loadingView = findViewById(R.id.id_loading_and_retry);
        progress = findViewById(R.id.progress);
        webView = findViewById(R.id.webView);
        tverror = findViewById(R.id.tv_error);
        // rl_header is filled by the @BindView binding, so the binding must be done before this
        // lookup.
        rlTitle = rl_header.findViewById(R.id.rlTitle);

        // Creates js, webclient and webchrome, which the listeners and receiver below depend on,
        // and starts loading the page.
        WebSetting();
        rl_error.setOnClickListener(this);
        // Membership in this list decides the back-key branch taken in onKeyDown; onDestroy
        // removes the entry.
        ScreenManager.getActivities().add(this);
        ScreenManager.getScreenManager().setCurrentActivity(this);
        findViewById(R.id.tvRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
                }
                // The refresh broadcast reaches every registered receiver, including those of
                // other WebActivity screens, before this one finishes.
                sendBroadcast(new Intent("intent.view.refresh"));
                WebActivity.this.finish();
            }
        });
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a page whose nowUrl contains "/pay_back", back closes all views through js
                // instead of navigating history.
                if(!TextUtils.isEmpty(Constants.getInstance().nowUrl)&&Constants.getInstance().nowUrl.contains("/pay_back")){
                    js.closeAllView();
                }else{
                    if (webView.canGoBack()){
                        if (Constants.getInstance().intentView){
                            Constants.getInstance().intentView = false;
                            finish();
                        }else {
                            webView.goBack();
                        }
                    }else{
                        WebActivity.this.finish();
                    }
                }

            }
        });
        /*
         * 根据传进来的color设置webview的样式
         */
        if (getIntent().hasExtra("color")) {
            mColor = getIntent().getStringExtra("color");
            rl_header.setVisibility(View.VISIBLE);
            // Color.parseColor accepts only #RRGGBB or #AARRGGBB, so "#fff" is mapped to white
            // with result_view text; any other value is parsed as the bar colour with white text,
            // and an invalid one throws.
            if (mColor.equals("#fff")) {
                rlTitle.setBackgroundColor(Color.parseColor("#ffffff"));
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.result_view));
                SUtils.setViewColor(tvBack, R.color.result_view);
            } else {
                rlTitle.setBackgroundColor(Color.parseColor(mColor));
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.white));
                SUtils.setViewColor(tvBack, R.color.white);
            }
        }
        //广播添加接收
        IntentFilter filter = new IntentFilter("intent.view.refresh");
        filter.addAction("close.all.view");
        filter.addAction("intent.home.closerefresh");
        filter.addAction("intent.scan.refresh");
        filter.addAction("intent.tel.call");
        filter.addAction("intent.wx.pay.ok");
        filter.addAction("intent.ali.pay.ok");
        filter.addAction("loading.finish");
        filter.addAction("push");
        filter.addAction("version");
        filter.addAction("pushback");
        filter.addAction("tab.color");
        filter.addAction("go.back");
        filter.addAction("push.go.url");
        filter.addAction("clear.cache");
        filter.addAction("intent.view.pushData");
        registerAppReceiver(mReceiver, filter);
    }



    private void WebSetting() {
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);// 启用JS脚本
        // Removes the searchBoxJavaBridge_ object that older platform versions expose to page
        // script.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        setting.setAllowContentAccess(true);// 允许访问Content
        // 设置支持数据库
        setting.setDatabaseEnabled(true);
        //设置支持DOM
        setting.setDomStorageEnabled(true);
        //支持缓存H5的离线包
        setting.setAppCacheEnabled(true);
        setting.setSavePassword(false);
        setting.setSaveFormData(false);// 设置WebView不保存用户输入的数据
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);//自适应屏幕
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        //获取Js中的数据
        js = new PayJs(sonicSessionClient, getIntent(), webView, this);
        js.setToolbarView(rlTitle, tvTitle, tvBack);
        // Failureerror is passed by value, so the clients keep their own flags from here on.
        webclient = new MyWebViewClient(WebActivity.this, webView, progress, tvTitle, rl_error, Failureerror, tverror, null);
        webchrome = new MyWebChromeClient(WebActivity.this, null, webView, null, tvTitle, rl_error,Failureerror);
        // Page script reaches PayJs methods through this interface name.
        webView.addJavascriptInterface(js, "namechoiceandroid");
        webView.setWebChromeClient(webchrome);
        webView.setWebViewClient(webclient);
        // 定制UA信息
        String userAgent = webView.getSettings().getUserAgentString();
        // The default user agent is kept and a fixed suffix appended.
        webView.getSettings().setUserAgentString(userAgent + "; namechoice-android/");
        // With a sonic session the client binds the WebView and drives loading; otherwise the
        // intent URL is loaded directly.
        if (null != sonicSessionClient) {
            sonicSessionClient.bindWebView(webView);
        } else {
            webView.loadUrl(url);
        }
        MyApplication.getInstance().mWebview = webView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // Returning false leaves volume keys unhandled so the system still adjusts volume.
            return false;
        } else {
            // The "/pay_back" case sends a refresh, closes all views and then still falls through
            // to super.onKeyDown.
            if(keyCode==KeyEvent.KEYCODE_BACK&&!TextUtils.isEmpty(Constants.getInstance().nowUrl)&&Constants.getInstance().nowUrl.contains("/pay_back")){
                mContext.sendBroadcast(new Intent("intent.view.refresh"));
                js.closeAllView();
            }else{
                if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    if (Constants.getInstance().intentView){
                        Constants.getInstance().intentView = false;
                        mContext.sendBroadcast(new Intent("intent.view.refresh"));
                        finish();
                    }else {
                        webView.goBack();
                        mContext.sendBroadcast(new Intent("pushback")
                                .putExtra("name", "iscloseview")
                                .putExtra("data", "true"));
                    }
                    // Consumes the back key after history navigation or the intentView finish; the
                    // other back branches fall through to super.onKeyDown.
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // When this is the only entry in ScreenManager's list, refresh and pushback
                    // broadcasts go out before finishing; otherwise it simply finishes.
                    if (ScreenManager.getActivities().size() == 1) {
                        mContext.sendBroadcast(new Intent("intent.view.refresh"));
                        mContext.sendBroadcast(new Intent("pushback")
                                .putExtra("name", "iscloseview")
                                .putExtra("data", "true"));
                        finish();
                    } else {
                        finish();
                    }
                }
            }
            return super.onKeyDown(keyCode, event);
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
                mContext.sendBroadcast(new Intent("pushback")
                        .putExtra("name", "iscloseview")
                        .putExtra("data", "true"));
            }
            unregisterReceiver(mReceiver);
            ScreenManager.getActivities().remove(this);
            AppManager.getAppManager().deleteActivity(this);
            // Compared by reference so a newer WebView that replaced this one is not dropped.
            if (MyApplication.getInstance().mWebview == webView) {
                MyApplication.getInstance().mWebview = null;
            }


            Stack<Activity> activitiesByState = AppManager.getAppManager().getActivityStack();
            if(activitiesByState.size()<Constants.getInstance().colorList.size()){
                // Walks from the end, so removing by index never shifts an entry still to be
                // checked; e.g. stack size 2 and list size 4 removes indices 3 then 2.
                for (int i = Constants.getInstance().colorList.size() - 1;i >= activitiesByState.size();i--){
                    Constants.getInstance().colorList.remove(i);
                }
            }
            if(Constants.getInstance().colorList!=null&&Constants.getInstance().colorList.size()>0){
                String lastColor = Constants.getInstance().colorList.get(Constants.getInstance().colorList.size() - 1);
                // "#fff" or a colour starting with "#ed" sends isback true and a white status bar;
                // any other colour sends isback false and tints the bar with it.
                if((lastColor).equals("#fff")||lastColor.startsWith("#ed")){
                    mContext.sendBroadcast(new Intent("tab.color")
                            .putExtra("isback", true)
                            .putExtra("color", lastColor));
                    StatusUtil.setUseStatusBarColor(mContext, Color.parseColor("#ffffff"), -2);
                }else{
                    mContext.sendBroadcast(new Intent("tab.color")
                            .putExtra("isback", false)
                            .putExtra("color", lastColor));
                    StatusBarCompat.compat(mContext, Color.parseColor(lastColor));
                }
            }
            super.onDestroy();
        }catch (Exception e){
        }
    }

    @Override
    public void onStop() {
        // Marks the app as backgrounded; onStart clears the flag again.
        ScreenManager.getScreenManager().setBackGround(true);
        super.onStop();
    }

    @Override
    public void onStart() {
        ScreenManager.getScreenManager().setBackGround(false);
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the chrome client after the base handling.
        webchrome.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_error:
                // Retry: clear both clients' error flags, reload, hide the error view and show the
                // loading view.
                webclient.Failureerror=false;
                webchrome.Failureerror=false;
                webView.reload();
                rl_error.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.web_activity;
    }
}
