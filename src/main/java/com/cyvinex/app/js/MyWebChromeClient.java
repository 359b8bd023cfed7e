/*
 * Connects WebView chrome events to the hosting Activity. It drives an optional progress bar and
 * title view, and it swaps the page for an error layout when the page title signals a missing
 * page. It also turns certain script console errors into back and reload actions, and it runs the
 * file picker for upload fields. The picker flow spans two calls: onShowFileChooser stores the
 * page's callback in the Constants singleton and starts the picker, then the Activity must pass
 * its result to onActivityResult, which answers and clears that callback. The caller supplies the
 * progress, title and error views, and the code tolerates null only where it checks for it.
 */
package com.cyvinex.app.js;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvinex.app.Constants;
import com.cyvinex.app.R;
import com.cyvinex.app.util.LogUtil;

public class MyWebChromeClient extends WebChromeClient {

    public Activity mContext;
    public WebView  mWebView;
    public ProgressBar progress;
    public View rl_error;
    public boolean Failureerror;
    public TextView tvTitle;//标题
    /**
     * True while the progress bar is hidden; it starts true, so the first update below 100 makes
     * the bar visible once instead of on every tick.
     */
    private boolean progressgone=true;
    /**
     * Request code that links the picker result in onActivityResult back to the request made in
     * onShowFileChooser.
     */
    private static final int FILE_CHOOSER_REQUEST = 10000;

    public MyWebChromeClient(Activity mActivity, String text, WebView webView,
                             ProgressBar progress, TextView tvTitle, View rl_error,
                             boolean failureError) {
        this.mContext = mActivity;
        this.mWebView = webView;
        this.progress = progress;
        this.tvTitle = tvTitle;
        this.rl_error = rl_error;
        this.Failureerror = failureError;
    }

    @Override
    public void  onHideCustomView() {

    }

    @Override
    public void onShowCustomView(android.view.View view, android.webkit.WebChromeClient.CustomViewCallback callback) {

    }
    @Override
    public View getVideoLoadingProgressView() {
        // An empty frame that fills its parent is returned as the view shown while a video is
        // loading.
        FrameLayout frameLayout = new FrameLayout(mContext);
        frameLayout
                .setLayoutParams(
                        new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
        return frameLayout;
    }


    /**
     * 进度 title 返回键,刷新的使用
     */

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        Log.e("progress",newProgress+"");
        if(progress!=null) {
            // Example: updates 10, 40, 100 show the bar at 10, set it to 10 and then 40, hide it
            // at 100 and set progressgone again for the next load.
            if (newProgress == 100) {
                progressgone = true;
                progress.setVisibility(View.GONE);
            } else {
                if (progressgone) {
                    progress.setVisibility(View.VISIBLE);
                    progressgone=false;
                }
                progress.setProgress(newProgress);
            }
        }else {
            // Without a bar, only the flag is kept in step with whether the load has reached 100.
            progressgone = false;
            if (newProgress == 100) {
                progressgone = true;
            }

        }
        super.onProgressChanged(view,newProgress);

    }


    @Override
    public void onReceivedTitle(WebView view, String title) {
        Log.e("title", title);
        // The two phrases mean page not found and address not found; a title containing either is
        // treated as a failed load.
        if(title.contains("找不到网页")||title.contains("找不到该网址")){
            if(tvTitle!=null){
                tvTitle.setText(R.string.app_name);
            }
            mContext.sendBroadcast(new Intent("loading.finish"));
            rl_error.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
            Failureerror=true;
            // Without a progress bar, the host is also told through the timeout broadcast that the
            // load failed.
            if(progress==null) {
                Intent intent = new Intent("intent.login.timeout");
                intent.putExtra("timeout",true);
                mContext.sendBroadcast(intent);
            }
        }else if(tvTitle!=null){
            tvTitle.setText(title);
        }
        super.onReceivedTitle(view, title);
    }


    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        try {
            // When a page calls doGoBack() or doRefresh() and that function is undefined, the
            // error text is used as a signal. Back steps through history, or closes the Activity
            // when there is no history left; refresh reloads the page.
            if(consoleMessage.message().contains("Uncaught ReferenceError")){
                if(consoleMessage.message().contains("doGoBack")){
                    if (mWebView.canGoBack()) {
                        mWebView.goBack(); // goBack()表示返回WebView的上一页面
                    } else {
                        mContext.finish();
                    }
                }else if (consoleMessage.message().contains("doRefresh")){
                    mWebView.reload();
                }
            }
        }catch (Exception e){
            LogUtil.d("", "", e);
        }
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    private void setStatusBarVisibility(boolean visible) {
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // FLAG_FULLSCREEN is the mask, so passing 0 clears it and shows the status bar, while
        // passing the flag sets it and hides the bar.
        mContext.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {

        // The single-file overloads only store the callback; none of them starts a picker.
        Constants.getInstance().uploadMessage = uploadMsg;
    }
    public void openFileChooser( ValueCallback uploadMsg, String acceptType ) {
        Constants.getInstance().uploadMessage = uploadMsg;
    }
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        Constants.getInstance().uploadMessage = uploadMsg;
    }
    @Override
    public boolean onShowFileChooser(
            WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Returning true commits this client to invoking the callback later, which
        // onActivityResult does.
        Constants.getInstance().uploadMessageAboveL = filePathCallback;
        mContext.startActivityForResult(fileChooserParams.createIntent(), FILE_CHOOSER_REQUEST);
        return true;
    }

    /**
     * 把选择的文件交给页面,取消时交 null
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The callback is cleared after one delivery, so each chooser request is answered exactly
        // once; results for other request codes are ignored.
        if (requestCode == FILE_CHOOSER_REQUEST && Constants.getInstance().uploadMessageAboveL != null) {
            Constants.getInstance().uploadMessageAboveL.onReceiveValue(chosenFiles(resultCode, data));
            Constants.getInstance().uploadMessageAboveL = null;
        }
    }

    private static Uri[] chosenFiles(int resultCode, Intent data) {
        // A cancelled picker or a missing result yields null, which tells the page that no file
        // was chosen.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        ClipData clip = data.getClipData();
        // Multi-select results arrive as ClipData, so picking three images gives a three-element
        // array with one URI per item; a single pick comes back through getData instead.
        if (clip != null) {
            Uri[] uris = new Uri[clip.getItemCount()];
            for (int i = 0; i < uris.length; i++) {
                uris[i] = clip.getItemAt(i).getUri();
            }
            return uris;
        }
        return data.getData() == null ? null : new Uri[]{data.getData()};
    }

}
