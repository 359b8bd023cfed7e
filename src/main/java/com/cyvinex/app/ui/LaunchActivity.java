/*
 * Shows a launch screen that, on the first run, holds the user on a consent dialog with two
 * tappable policy titles, and otherwise zooms the entry image before opening the main web screen.
 * initView reads the "firstopen" preference: 0 leads to startDialog, and any other value leads to
 * startMainActivity. Agreeing stores 1 and then follows the same path. startMainActivity waits 100
 * ms, startAnim scales the image over 500 ms, and the animation's end listener calls init, which
 * either finishes with a network warning or starts MainWebActivity with any saved scheme URL as
 * intent data.
 */
package com.cyvinex.app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvinex.app.Constants;
import com.cyvinex.app.R;
import com.cyvinex.app.util.AppManager;
import com.cyvinex.app.util.AppUtils;
import com.cyvinex.app.util.SPUtils;
import com.cyvinex.app.util.T;
import com.cyvinex.app.view.BaseActivity1;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LaunchActivity extends BaseActivity1 {
    /**
     * Target scale for both axes; 1.15 grows the entry image by 15% from its laid-out size.
     */
    private static final float SCALE_END = 1.15f;
    /**
     * Animation duration in milliseconds, shared by both scale animators through the AnimatorSet.
     */
    private static final int ANIM_TIME = 500;
    private static final int[] Imgs = {R.drawable.welcome};
    ImageView mIVEntry;
    private static final int RC_WRITE_STOREGE = 1;
    private static final int REQUEST_CODE = 1024;
    private static final int LOCATION_PERMISSION_CODE = 100;
    private static final int STORAGE_PERMISSION_CODE = 101;
    private static final int WRITE_REQUEST_CODE = 200;

    private String PERMISSION_STORAGE_MSG = "请授予权限，否则影响部分使用功能";

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_launch;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // When the launch intent only brought an existing task to the front, finishing here keeps
        // a second splash screen and consent flow from running over the app that is already open.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // 当状态栏透明的时候,底部的NavigationBar也设置为透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //判断版本5.0及以上
            //全屏布局并隐藏导航栏
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            //设置导航条和状态栏的背景颜色
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

        }
        // Set before the first-run branch, so status 2 is recorded whether or not the dialog
        // appears.
        AppUtils.getInstance().setAppStatus(2);
        // Concatenating with an empty string and parsing reads any stored value that prints as a
        // number. A missing key yields the default 0, which counts as a first launch.
        int NewUser = Integer.valueOf("" + SPUtils.get(LaunchActivity.this, "firstopen", 0));
        // Must be looked up before either branch runs, because startAnim animates this view once
        // the timer or the Agree button reaches it.
        mIVEntry = findViewById(R.id.iv_entry);

        if (NewUser == 0) {

            startDialog();


        } else {
            startMainActivity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("生命", "onResume");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppManager.getAppManager().deleteActivity(this);
    }


    private void startDialog() {
        // The dialog is shown before its window content is replaced. setCancelable(false) blocks
        // the back key and outside taps, so only the two buttons can close it.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();

        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_initmate); //自定义布局
            window.setGravity(Gravity.CENTER);

            TextView tvContent = window.findViewById(R.id.tv_content);
            TextView tvCancel = window.findViewById(R.id.tv_cancel);
            TextView tvAgree = window.findViewById(R.id.tv_agree);
            String content = getResources().getString(R.string.policy_content);

            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(content);
            // The first link spans from just after the first "《" up to the first "》". For
            // "读《用户协议》和《隐私政策》", start is 2 and end is 6, which covers only the title. The string
            // must contain a "》" for the range to be valid.
            int start = content.indexOf("《") + 1;
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                    startActivity(new Intent(LaunchActivity.this, WebActivity.class).putExtra("url", "https://portal.example/agreement"));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.toolbar_blue));
                    ds.setUnderlineText(false); //去除下划线
                }
            }, start, content.indexOf("》"), 0);
            // The second link uses the last bracket pair. With two titled links each span covers
            // its own title; with only one pair, both spans cover the same text.
            int lastindex = content.lastIndexOf("《") + 1;
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                    startActivity(new Intent(LaunchActivity.this, WebActivity.class).putExtra("url", "https://portal.example/privacy"));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.toolbar_blue));
                    ds.setUnderlineText(false); //去除下划线
                }
            }, lastindex, content.lastIndexOf("》"), 0);

            // Without LinkMovementMethod the TextView would not pass touches to the
            // ClickableSpans, and neither title would open.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setText(ssb, TextView.BufferType.SPANNABLE);

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Refusing exits the whole app without storing the flag, so the dialog appears
                    // again on the next launch.
                    AppManager.getAppManager().AppExit(LaunchActivity.this);
                }
            });


            tvAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Storing 1 before moving on means initView takes the startMainActivity branch
                    // on every later launch.
                    SPUtils.put(LaunchActivity.this, "firstopen", 1);

                    startMainActivity();
                }
            });
        }
    }

    private void init() {
        // Stops only when both the saved "go_url" preference and the in-memory Go_url are empty.
        // MainWebActivity loads Constants.Go_url, not the preference.
        if (TextUtils.isEmpty("" + SPUtils.get(LaunchActivity.this, "go_url", "")) && TextUtils.isEmpty(Constants.getInstance().Go_url)) {
            //网络异常退出
            T.showAllShort(getResources().getString(R.string.netWorkUnWorkWarning));
            finish();//finish自己
        } else {
            Intent intent = new Intent();

            // Scheme_Url is filled by MainWebActivity.onStart when a link arrives before consent,
            // so the link is handed back to the main screen as intent data.
            if (!TextUtils.isEmpty(Constants.getInstance().Scheme_Url)) {
                intent.setData(Uri.parse(Constants.getInstance().Scheme_Url));
            }
            intent.setClass(LaunchActivity.this, MainWebActivity.class);
            startActivity(intent);

            // Finishing the splash keeps the back key on the main screen from returning here.
            finish();
        }
    }

    /**
     * 启动到主界面
     */
    private void startMainActivity() {

        // The 100 ms timer is observed on the main thread because startAnim touches views. Both
        // branches of the version check call startAnim, so the API level does not change the
        // result.
        Observable.timer(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long arg0) {

                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            //安卓6.0
                            startAnim();
                        } else {
                            startAnim();
                        }

                    }
                });
    }

    private void startAnim() {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mIVEntry, "scaleX", 1.0f, SCALE_END);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mIVEntry, "scaleY", 1.0f, SCALE_END);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(ANIM_TIME)
                .play(scaleXAnimator)
                .with(scaleYAnimator);
        set.start();
        // The listener is added right after start() on the same thread, before the 500 ms run can
        // end, so onAnimationEnd still fires and calls init.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                init();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the user from leaving the splash or the consent dialog any
        // other way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
