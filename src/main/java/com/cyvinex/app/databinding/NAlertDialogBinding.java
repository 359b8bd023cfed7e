/*
 * Binds the views of the n_alert_dialog layout: a FrameLayout root holding three buttons, two text
 * views and an inner LinearLayout whose ID is rootView. Both inflate overloads go through bind,
 * which finds each view by ID under the root and throws a NullPointerException naming the first ID
 * it cannot find. The FrameLayout root is kept in rootView_ and returned by getRoot. The public
 * rootView field holds the inner LinearLayout, so the two are different views.
 */
package com.cyvinex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvinex.app.R;

public final class NAlertDialogBinding implements ViewBinding {
  /**
   * Outer FrameLayout passed to bind; the trailing underscore keeps it apart from the public
   * rootView field, which holds a child layout.
   */
  @NonNull
  private final FrameLayout rootView_;

  @NonNull
  public final Button btnNegative;

  @NonNull
  public final Button btnNeutral;

  @NonNull
  public final Button btnPosition;

  /**
   * Found by the ID rootView under the root, so it is a descendant of getRoot, not the root
   * itself.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvTitle;

  private NAlertDialogBinding(@NonNull FrameLayout rootView_, @NonNull Button btnNegative,
      @NonNull Button btnNeutral, @NonNull Button btnPosition, @NonNull LinearLayout rootView,
      @NonNull TextView tvMsg, @NonNull TextView tvTitle) {
    this.rootView_ = rootView_;
    this.btnNegative = btnNegative;
    this.btnNeutral = btnNeutral;
    this.btnPosition = btnPosition;
    this.rootView = rootView;
    this.tvMsg = tvMsg;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static NAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the dialog layout's own root for bind; parent, if given, only
    // supplies layout params, and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.n_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NAlertDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_negative;
      Button btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btn_neutral;
      Button btnNeutral = ViewBindings.findChildViewById(rootView, id);
      if (btnNeutral == null) {
        break missingId;
      }

      id = R.id.btn_position;
      Button btnPosition = ViewBindings.findChildViewById(rootView, id);
      if (btnPosition == null) {
        break missingId;
      }

      id = R.id.rootView;
      // Named rootViewLayout because the parameter rootView is already in scope.
      LinearLayout rootViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootViewLayout == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the bound view is not a FrameLayout.
      return new NAlertDialogBinding((FrameLayout) rootView, btnNegative, btnNeutral, btnPosition,
          rootViewLayout, tvMsg, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
