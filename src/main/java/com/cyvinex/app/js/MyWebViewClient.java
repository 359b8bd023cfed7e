/*
 * Controls navigation and load state for the app's WebView. On each page start it records the URL
 * in the Constants singleton and, when a progress bar is present, arms a ten-second timeout that
 * shows the error layout if loading stalls. On each finish it cancels that timer, stores cookies,
 * and reveals either the page or the error layout depending on Failureerror. Link clicks go to
 * maps and social apps, to the same WebView for web URLs, or to the system for other schemes. TLS
 * errors are accepted only when the server certificate matches one loaded from raw resources in
 * the constructor. Without a progress bar, results are reported to the host through broadcasts.
 */
package com.cyvinex.app.js;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvinex.app.Constants;
import com.cyvinex.app.R;
import com.cyvinex.app.util.LogUtil;
import com.cyvinex.app.util.MyAlertDialogBuilder;
import com.cyvinex.app.util.SPUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class MyWebViewClient extends WebViewClient {

    private Activity mContext;
    private WebView mWebView;
    public TextView tvTitle;//标题
    private ProgressBar progress;
    public View rl_error;
    /**
     * A copy of the caller's flag, not shared with the chrome client; nothing in this class clears
     * it once an SSL failure sets it.
     */
    public boolean Failureerror;
    public TextView tverror;
    /**
     * A cancelled java.util.Timer cannot schedule again, so it is set to null after cancel and
     * recreated on the next page start.
     */
    private Timer timer;
    private TimeOutTask timeTask;
    /**
     * Milliseconds a page may take before TimeOutTask shows the error layout.
     */
    private long timeout = 10000;
    /**
     * Handler() binds to the looper of the thread that constructs this client; timeout checks and
     * progress animation are posted to it so views are updated there.
     */
    private Handler mHandler = new Handler();
    private String startUrl="";
    /**
     * Filled once by loadSSLCertificates from the raw resource ids in CERTIFICATES;
     * onReceivedSslError compares server certificates against this list.
     */
    private ArrayList<SslCertificate> certificates = new ArrayList<>();
    private static final int[] CERTIFICATES = new int[]{R.raw.sf};

    public MyWebViewClient(Activity mActivity, WebView webView, ProgressBar progress, TextView tvTitle,
                           View rl_error, boolean failureError,TextView tvError,String text) {
        this.mContext = mActivity;
        this.mWebView = webView;
        this.progress = progress;
        this.rl_error = rl_error;
        this.Failureerror = failureError;
        this.tvTitle = tvTitle;
        this.tverror=tvError;
        // Loaded here so the list is ready before the first SSL error callback.
        loadSSLCertificates();
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return null;
    }

    //渲染html开始加载执行
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.e("staurl", url);
        startUrl=url;
        try {
            Constants.getInstance().nowUrl = url;
            smartUrl(url);
            if (progress != null) {
                    if (timer == null) {
                        timer = new Timer();
                    }
                    // Any pending timeout from an earlier start is cancelled so only the latest
                    // page is timed; a redirect therefore restarts the ten-second window.
                    if (timeTask != null) {
                        timeTask.cancel();
                    }
                    timeTask = new TimeOutTask();
                    timer.schedule(timeTask, timeout);
                    if(tvTitle != null){
                         tvTitle.setText(view.getTitle());
                    }

                // If the WebView already reports progress, the bar is animated forward without
                // waiting for the page to finish.
                if (mWebView.getProgress() > 0) {
                    if (progress != null) {
                        //  从消息队列中取出消息将progressbar和webview的进度一致
                        mHandler.post(new Loadprogress());
                    }
                }
            }
        }catch (Exception e){
        LogUtil.d("", "", e);
       }
       super.onPageStarted(view, url, favicon);
    }
    private void smartUrl(String url) {
        try {
            if(Constants.getInstance().smarkjson!=null) {
                Iterator<String> it = Constants.getInstance().smarkjson.keys();
                while (it.hasNext()) {
                    String key = it.next();

                    if (Constants.getInstance().smarkjson.getString(key).equals(url)) {
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Google Maps links open in the Maps app when it is installed; otherwise a dialog explains
        // this and its button steps the WebView back.
        if(url.startsWith("https://www.google.com/maps")){
            if(isInstalled("com.google.android.apps.maps")){
                Uri gmmIntentUri = Uri.parse(url);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                mContext.startActivity(mapIntent);
            }else {
                new MyAlertDialogBuilder(mContext)
                        .setCancelable(false)
                        .setTitle(mContext.getResources().getString(R.string.prompt))
                        .setMessage(mContext.getResources().getString(R.string.googlemap))
                        .setPositiveButton(mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int arg1) {
                                dialog.cancel();
                                mWebView.goBack(); // goBack()表示返回WebView的上一页面
                            }
                        }).setDefaultType(false).show();
                return true;
            }
        }else if(url.startsWith("whatsapp:")){
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, url);
            sendIntent.setType("text/plain");
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sendIntent.setPackage("com.whatsapp");
            try {
                mContext.startActivity(sendIntent);
            } catch (ActivityNotFoundException e) {
                LogUtil.d("", "", e);
            }
        }else if(url.startsWith("https://m.facebook.com")){
            if(isInstalled("com.facebook.katana")){
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, url);
                sendIntent.setType("text/plain");
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendIntent.setPackage("com.facebook.katana");
                mContext.startActivity(sendIntent);
            }else {
                new MyAlertDialogBuilder(mContext)
                        .setCancelable(false)
                        .setTitle(mContext.getResources().getString(R.string.prompt))
                        .setMessage(mContext.getResources().getString(R.string.facebook))
                        .setPositiveButton(mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int arg1) {
                                dialog.cancel();
                                mWebView.goBack(); // goBack()表示返回WebView的上一页面
                            }
                        }).setDefaultType(false).show();
                return true;
            }
        }else if(url.startsWith("qqmap:") && !url.equals("qqmap://map?referer=auto")){
                if (isInstalled("com.tencent.map")) {
                    openThird(url);
                } else {
                    new MyAlertDialogBuilder(mContext)
                            .setCancelable(false)
                            .setTitle(mContext.getResources().getString(R.string.prompt))
                            .setMessage(mContext.getResources().getString(R.string.qqmap))
                            .setPositiveButton(mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int arg1) {
                                    dialog.cancel();
                                    mWebView.goBack(); // goBack()表示返回WebView的上一页面
                                }
                            }).setDefaultType(false).show();
                    return true;

                }
        } else if (url.startsWith("http:") || url.startsWith("https:") ) {
            view.loadUrl(url);
        }else if(url.startsWith("intent://myrfront.zcity")){
            url = url.replace("intent","https");
            Constants.getInstance().intentView=true;
            view.loadUrl(url);
        }else {
            // Any other scheme is handed to the system with NEW_TASK and CLEAR_TASK; if no app
            // handles it, only a log entry is written.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setData(Uri.parse(url));
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtil.d("", "", e);
            }
        }
        // Returning true in every case means this method handles each URL itself; http and https
        // pages are loaded by the explicit loadUrl calls above.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.e("endurl", url);
        try {
            if(url.contains("https")){
                finishview(view,url);
            }else {
                finishview(view,url);
            }
       } catch (Exception e) {
            e.printStackTrace();
       }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
       if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){//不加载 https 页面里的 http 资源
           mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
       }
           // The server certificate is accepted only if it equals a bundled one. The first test
           // compares the string forms. The second compares the saveState bundles key by key,
           // using Arrays.equals for byte arrays because Java arrays do not compare contents with
           // equals.
           SslCertificate sslCertificate = error.getCertificate();
           Bundle retrievedBundle = SslCertificate.saveState(sslCertificate);
           for (SslCertificate cmp : certificates) {
               if (TextUtils.equals(sslCertificate.toString(), cmp.toString())) {
                   Bundle incomingBundle = SslCertificate.saveState(cmp);
                   Set<String> incomingBundleKeys = incomingBundle.keySet();
                   boolean matched = true;
                   for (String key : incomingBundleKeys) {
                       Object retrievedValue = retrievedBundle.get(key);
                       Object incomingValue = incomingBundle.get(key);
                       if (retrievedValue instanceof byte[] && incomingValue instanceof byte[]) {
                           if (!Arrays.equals((byte[]) retrievedValue, (byte[]) incomingValue)) {
                               matched = false;
                               break;
                           }
                       } else {
                           if (retrievedValue == null ? incomingValue != null : !retrievedValue.equals(incomingValue)) {
                               matched = false;
                               break;
                           }
                       }
                   }
                   // A full match lets the load continue; any mismatch moves on to the next
                   // bundled certificate.
                   if (matched) {
                       handler.proceed();
                       return;
                   }
               }
           }
        // With no match, the error layout replaces the WebView, Failureerror is set for
        // finishview, and the request is cancelled.
        mContext.sendBroadcast(new Intent("loading.finish"));
        rl_error.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
        Failureerror=true;
        handler.cancel();
    }

    public void finishview(WebView view,String url){
        try{
            // The two phrases mean page not found and address not found; such a title is replaced
            // with the app name.
            if ( tvTitle != null && ((view.getTitle()).contains("找不到网页")||(view.getTitle()).contains("找不到该网址"))) {
                tvTitle.setText(R.string.app_name);
            }
            Log.e("height", mWebView.getHeight() + "");
            // getSign needs at least ten characters after .html is removed; a shorter string makes
            // substring throw, and the catch below then ends this method early.
            getSign(url.replace(".html", ""));
            if(progress!=null) {
                getCookies(url);
            }else {
                if (mWebView.getProgress() > 55) {
                    mWebView.setVisibility(View.VISIBLE);
                    Intent intent = new Intent("loading.finish");
                    mContext.sendBroadcast(intent);
                }
                if (TextUtils.isEmpty(view.getTitle()) || view.getTitle().contains("网页无法打开") || view.getTitle().contains("找不到网页") || view.getTitle().contains("找不到该网址")) {
                    Intent intent = new Intent("intent.login.timeout");
                    intent.putExtra("timeout",true);
                    mContext.sendBroadcast(intent);
                } else {
                    Intent intent = new Intent("intent.login.timeout");
                    intent.putExtra("timeout",false);
                    mContext.sendBroadcast(intent);
                }

                // On the first finish ever, the page is reloaded once, then the stored FIRSTLOGIN
                // flag is set to false so later finishes skip this.
                if((Boolean) SPUtils.get(mContext, "FIRSTLOGIN", true)){
                    view.reload();
                    SPUtils.put(mContext, "FIRSTLOGIN", false);
                }
            }
            // This choice applies in both modes, so an earlier SSL failure keeps the error layout
            // visible.
            if(!Failureerror) {
                rl_error.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                Intent intent = new Intent("loading.finish");
                mContext.sendBroadcast(intent);
            }else {
                mContext.sendBroadcast(new Intent("loading.finish"));
                rl_error.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
            }

            //cancel Timer
            if (timer != null) {
                // The timer exists only in progress-bar mode, because onPageStarted creates it
                // only then.
                if(progress!=null){
                    timer.cancel();
                    timer = null;
                    timeTask = null;
                }
            }
            super.onPageFinished(view, url);
            if (mWebView.getProgress() > 0) {
                if(progress!=null) {
                    //  从消息队列中取出消息将progressbar和webview的进度一致
                    mHandler.post(new Loadprogress());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Animates the bar. At 55 or below it adds 2 and reposts itself 10 ms later. Once above 55 it
     * jumps to 100, waits 150 ms, hides the bar and broadcasts loading.finish. Example: from 50 it
     * runs 52, 54, 56, then increments by 44 to reach 100.
     */
    private class Loadprogress implements Runnable {

        @Override
        public void run() {
            try {
                Log.e("进度",progress.getProgress()+"");
                if ( progress.getProgress() > 55) {
                    progress.incrementProgressBy(100 - progress.getProgress());
                    Thread.sleep(150);
                        progress.setVisibility(View.GONE);
                        Intent intent = new Intent("loading.finish");
                        mContext.sendBroadcast(intent);

                } else {

                    progress.incrementProgressBy(2);
                    mHandler.postDelayed(new Loadprogress(), 10);

                }
            } catch (Exception e) {

            }
        }
    }
    /**
     * Returns the last ten characters, so a string ending in /page/ab12cd34ef yields ab12cd34ef.
     */
    public String getSign(String url){
        String md5 = url.substring(url.length()-10,url.length());
        return  md5;

    }
    public void getCookies(String url) {
        try {
            if (url.startsWith("http:") || url.startsWith("https:")) {
                CookieManager cookieManager = CookieManager.getInstance();
                // getCookie returns null when the URL has no cookies; split then throws, and the
                // catch leaves the CookieStr field in Constants unchanged.
                String CookieStr = cookieManager.getCookie(url);
                String[] split = CookieStr.split(";");
                for (String value : split) {
                    if (value.contains("cookiesUser")) {
                        value.substring(value.indexOf("=") + 2, value.length() - 1);
                    }
                }
                // The full cookie string for the page is shared through Constants.
                Constants.getInstance().CookieStr = CookieStr;
                Log.e("Cookies", "Cookies saved、、"+url);
            }
        } catch (Exception e) {
            LogUtil.d("", "", e);
        }
    }

    /**
     * Runs on the Timer's background thread after the timeout. The posted check shows the error
     * layout if the page is still below 100 percent, and otherwise stops the timer.
     */
    public class TimeOutTask extends TimerTask {
        @Override
        public void run() {
            // The WebView and the views are touched on the main thread only.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mWebView != null && (mWebView.getProgress() < 100)) {
                            Log.d("testTimeout", "timeout...........");
                            mContext.sendBroadcast(new Intent("loading.finish"));
                            mWebView.setVisibility(View.GONE);
                            rl_error.setVisibility(View.VISIBLE);

                        } else {
                            timer.cancel();
                            timer = null;
                            timeTask = null;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    private boolean isInstalled(String packagename){
        // Scans the full list of installed packages for an exact package-name match.
        List<PackageInfo> packList =  mContext.getPackageManager().getInstalledPackages(0);
        if(packList!=null) {
            for (int i = 0; i < packList.size(); i++) {
                PackageInfo packInfo = packList.get(i);
                if (packInfo.packageName.equals(packagename)) {
                    return true;
                }
            }
        }
        return false;
    }



    private void openThird(String url){
        // Hands the URL to whichever app handles its scheme; it is called only after isInstalled
        // confirms the target app is present.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        mContext.startActivity(intent);

    }

    private void loadSSLCertificates() {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");

            // Each raw resource is parsed as one X.509 certificate, and a non-X.509 result or a
            // parse failure is logged and skipped. The list can therefore end up empty, in which
            // case every SSL error is refused.
            for (int id : CERTIFICATES) {
                InputStream caInput = mContext.getResources().openRawResource(id);
                BufferedInputStream bis = new BufferedInputStream(caInput);
                try {
                    Certificate ca = cf.generateCertificate(bis);

                    if (ca instanceof X509Certificate) {
                        X509Certificate x509Cert = (X509Certificate) ca;
                        SslCertificate cmp = new SslCertificate(x509Cert);
                        certificates.add(cmp);


                    } else {
                        Log.w("client", "Wrong Certificate format: " + id);
                    }
                } catch (CertificateException e) {
                    Log.w("client", "Cannot read certificate: " + id);
                } finally {
                    // Both streams are closed whether or not parsing succeeded.
                    try {
                        bis.close();
                        caInput.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (CertificateException e) {
            e.printStackTrace();
        }
    }
    
}
