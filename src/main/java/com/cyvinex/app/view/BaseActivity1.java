/*
 * Base activity that screens extend: onCreate inflates the layout the subclass returns from
 * getLayoutRes, registers the activity with AppManager, binds views, styles the status bar, then
 * calls the subclass's initView. Helpers restart the app at the launch screen, register receivers
 * for app-only broadcasts, and configure WebView settings.
 */
package com.cyvinex.app.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.cyvinex.app.ui.LaunchActivity;
import com.cyvinex.app.util.AppManager;

import crossoverone.statuslib.StatusUtil;

/**
 * Activity基类
 */

public abstract  class BaseActivity1 extends AppCompatActivity {

    private static final int REQUEST_PERMISSION = 0;
    protected BaseActivity1 _context;
    private String appkey = "";
    private String appsecret = "";
    private String appid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("intent", "oncreate");
        // The layout must be set before ButterKnife.bind, because binding looks up views in the
        // inflated layout and would not find them earlier.
        setContentView(getLayoutRes());
        AppManager.getAppManager().pushActivity(this);
        ButterKnife.bind(this);


        setStatus();
        // _context is assigned before initView so subclass setup code can use it, but it is still
        // null while setStatus runs.
        this._context = this;
        initView();
    }

    /**
     * 获取Layout资源, onCreate的参数,必须实现
     *
     * @return 布局文件资源
     */
    protected abstract int getLayoutRes();

    /**
     * Opens the launch page in a cleared task, so the screens that were open close.
     */
    protected void restartApp() {
        Intent intent = new Intent(this, LaunchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // 重新打开启动页
        intent.putExtra("start_launch_action", -1);
        this.startActivity(intent);
    }

    protected abstract void initView();

    /**
     * 注册只收本应用广播的接收者:Android 13 起不导出,之前只收持同签名权限的发送者
     */
    protected void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, getPackageName() + ".permission.APP_BROADCAST", null);
        }
    }

    protected void setStatus() {
        // 设置状态栏颜色
        StatusUtil.setUseStatusBarColor(this, 0, -1);

        StatusUtil.setSystemStatus(this, false, false);

    }

    public void setWebSettings(WebSettings settings) {
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // Pages loaded from file URLs may not read other files or cross-origin content, even
        // though general file access is enabled further down.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setDatabaseEnabled(true);
        //修改UA
        String ua = settings.getUserAgentString();
        settings.setUserAgentString(ua + "; namechoice-android/");
        settings.setAllowFileAccess(true);
    }


}
