/*
 * Collects a title, message, one positive button and a cancel flag. show then builds either a
 * system AlertDialog or a plain Dialog using the n_alert_dialog layout, depending on defaultType.
 */
package com.cyvinex.app.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.cyvinex.app.databinding.NAlertDialogBinding;

/**
 * 提示框:默认样式用系统 AlertDialog,否则用 n_alert_dialog 布局
 */
public class MyAlertDialogBuilder {
    private final Context context;
    private boolean cancelable = true;
    /**
     * True by default, so the system dialog is used unless setDefaultType(false) is called before
     * show.
     */
    private boolean defaultType = true;
    private String title;
    private String message;
    private String positiveText;
    private DialogInterface.OnClickListener positiveListener;

    public MyAlertDialogBuilder(Context context) {
        this.context = context;
    }

    public MyAlertDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public MyAlertDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public MyAlertDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public MyAlertDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public MyAlertDialogBuilder setDefaultType(boolean defaultType) {
        this.defaultType = defaultType;
        return this;
    }

    public Dialog show() {
        // Both branches show the dialog before returning it, so callers always get a dialog that
        // is already visible.
        if (defaultType) {
            return new AlertDialog.Builder(context).setCancelable(cancelable).setTitle(title)
                    .setMessage(message).setPositiveButton(positiveText, positiveListener).show();
        }
        final Dialog dialog = new Dialog(context);
        NAlertDialogBinding binding = NAlertDialogBinding.inflate(LayoutInflater.from(context));
        binding.tvTitle.setText(title);
        binding.tvMsg.setText(message);
        // The custom layout has three buttons; only the positive one stays visible.
        binding.btnNegative.setVisibility(View.GONE);
        binding.btnNeutral.setVisibility(View.GONE);
        binding.btnPosition.setText(positiveText);
        binding.btnPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here, so closing it after a tap is up to the
                // listener, unlike a system dialog button.
                positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
        });
        // Must run before setContentView, which Android requires for window features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(binding.getRoot());
        // A transparent window background lets only the layout's own background show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
