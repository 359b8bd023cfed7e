/*
 * Binds the views of the main_tab_activity layout to typed final fields, either by inflating that
 * layout through inflate or by wrapping an already inflated root through bind. Both inflate
 * overloads end in bind. bind looks up every required view by ID under the root, in a fixed order,
 * and hands them all to the private constructor. If any lookup fails, bind stops at that first gap
 * and throws a NullPointerException naming the missing ID, so a returned binding always holds
 * non-null views. The root RelativeLayout is also exposed as activityMain, so getRoot and that
 * field return the same object.
 */
package com.cyvinex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvinex.app.R;

public final class MainTabActivityBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; it is the same instance as activityMain.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not looked up by ID: bind casts the root itself to RelativeLayout and stores it here, because
   * the child search used for the other fields covers only the root's descendants.
   */
  @NonNull
  public final RelativeLayout activityMain;

  @NonNull
  public final FrameLayout idContent;

  @NonNull
  public final LinearLayout llBottomBar;

  @NonNull
  public final LinearLayout llFragment;

  /**
   * The numbered tab fields (rlTabItem, tabDot, tvTabIcon and tvTabText, each with suffixes 1 to
   * 5) are each found independently by ID under the root; this class does not check that, say,
   * tabDot3 sits inside rlTabItem3.
   */
  @NonNull
  public final RelativeLayout rlTabItem1;

  @NonNull
  public final RelativeLayout rlTabItem2;

  @NonNull
  public final RelativeLayout rlTabItem3;

  @NonNull
  public final RelativeLayout rlTabItem4;

  @NonNull
  public final RelativeLayout rlTabItem5;

  @NonNull
  public final ImageView tabDot1;

  @NonNull
  public final ImageView tabDot2;

  @NonNull
  public final ImageView tabDot3;

  @NonNull
  public final ImageView tabDot4;

  @NonNull
  public final ImageView tabDot5;

  /**
   * Typed as ImageView despite the tv prefix, matching the type bind assigns; code using
   * tvTabIcon1 to tvTabIcon5 should treat them as images, not text.
   */
  @NonNull
  public final ImageView tvTabIcon1;

  @NonNull
  public final ImageView tvTabIcon2;

  @NonNull
  public final ImageView tvTabIcon3;

  @NonNull
  public final ImageView tvTabIcon4;

  @NonNull
  public final ImageView tvTabIcon5;

  @NonNull
  public final TextView tvTabText1;

  @NonNull
  public final TextView tvTabText2;

  @NonNull
  public final TextView tvTabText3;

  @NonNull
  public final TextView tvTabText4;

  @NonNull
  public final TextView tvTabText5;

  @NonNull
  public final WebView webview;

  /**
   * Private, so instances come only from bind, which passes views it has already null-checked; the
   * constructor itself only assigns and does no checks of its own.
   */
  private MainTabActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMain, @NonNull FrameLayout idContent,
      @NonNull LinearLayout llBottomBar, @NonNull LinearLayout llFragment,
      @NonNull RelativeLayout rlTabItem1, @NonNull RelativeLayout rlTabItem2,
      @NonNull RelativeLayout rlTabItem3, @NonNull RelativeLayout rlTabItem4,
      @NonNull RelativeLayout rlTabItem5, @NonNull ImageView tabDot1, @NonNull ImageView tabDot2,
      @NonNull ImageView tabDot3, @NonNull ImageView tabDot4, @NonNull ImageView tabDot5,
      @NonNull ImageView tvTabIcon1, @NonNull ImageView tvTabIcon2, @NonNull ImageView tvTabIcon3,
      @NonNull ImageView tvTabIcon4, @NonNull ImageView tvTabIcon5, @NonNull TextView tvTabText1,
      @NonNull TextView tvTabText2, @NonNull TextView tvTabText3, @NonNull TextView tvTabText4,
      @NonNull TextView tvTabText5, @NonNull WebView webview) {
    this.rootView = rootView;
    this.activityMain = activityMain;
    this.idContent = idContent;
    this.llBottomBar = llBottomBar;
    this.llFragment = llFragment;
    this.rlTabItem1 = rlTabItem1;
    this.rlTabItem2 = rlTabItem2;
    this.rlTabItem3 = rlTabItem3;
    this.rlTabItem4 = rlTabItem4;
    this.rlTabItem5 = rlTabItem5;
    this.tabDot1 = tabDot1;
    this.tabDot2 = tabDot2;
    this.tabDot3 = tabDot3;
    this.tabDot4 = tabDot4;
    this.tabDot5 = tabDot5;
    this.tvTabIcon1 = tvTabIcon1;
    this.tvTabIcon2 = tvTabIcon2;
    this.tvTabIcon3 = tvTabIcon3;
    this.tvTabIcon4 = tvTabIcon4;
    this.tvTabIcon5 = tvTabIcon5;
    this.tvTabText1 = tvTabText1;
    this.tvTabText2 = tvTabText2;
    this.tvTabText3 = tvTabText3;
    this.tvTabText4 = tvTabText4;
    this.tvTabText5 = tvTabText5;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere; the caller must add getRoot to the view tree itself.
   */
  @NonNull
  public static MainTabActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it; when
   * false, parent may be null or serve only as the source of layout params.
   */
  @NonNull
  public static MainTabActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout's own root rather than
    // parent, which is what bind needs; parent still supplies layout params, and attaching is then
    // done by hand with addView.
    View root = inflater.inflate(R.layout.main_tab_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for the first missing required view and ClassCastException if
   * rootView is not a RelativeLayout; the lookups run in declaration order, so with both
   * llFragment and webview absent the message names llFragment.
   */
  @NonNull
  public static MainTabActivityBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the ID of the failed lookup is still readable after a
    // break.
    int id;
    // Every failed lookup breaks out of this block; only a run in which every view is found
    // reaches the return inside it.
    missingId: {
      RelativeLayout activityMain = (RelativeLayout) rootView;

      // Each step stores the ID before looking it up, so at a break id holds exactly the view that
      // was not found.
      id = R.id.id_content;
      FrameLayout idContent = ViewBindings.findChildViewById(rootView, id);
      if (idContent == null) {
        break missingId;
      }

      id = R.id.llBottomBar;
      LinearLayout llBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (llBottomBar == null) {
        break missingId;
      }

      id = R.id.llFragment;
      LinearLayout llFragment = ViewBindings.findChildViewById(rootView, id);
      if (llFragment == null) {
        break missingId;
      }

      id = R.id.rlTabItem1;
      RelativeLayout rlTabItem1 = ViewBindings.findChildViewById(rootView, id);
      if (rlTabItem1 == null) {
        break missingId;
      }

      id = R.id.rlTabItem2;
      RelativeLayout rlTabItem2 = ViewBindings.findChildViewById(rootView, id);
      if (rlTabItem2 == null) {
        break missingId;
      }

      id = R.id.rlTabItem3;
      RelativeLayout rlTabItem3 = ViewBindings.findChildViewById(rootView, id);
      if (rlTabItem3 == null) {
        break missingId;
      }

      id = R.id.rlTabItem4;
      RelativeLayout rlTabItem4 = ViewBindings.findChildViewById(rootView, id);
      if (rlTabItem4 == null) {
        break missingId;
      }

      id = R.id.rlTabItem5;
      RelativeLayout rlTabItem5 = ViewBindings.findChildViewById(rootView, id);
      if (rlTabItem5 == null) {
        break missingId;
      }

      id = R.id.tabDot1;
      ImageView tabDot1 = ViewBindings.findChildViewById(rootView, id);
      if (tabDot1 == null) {
        break missingId;
      }

      id = R.id.tabDot2;
      ImageView tabDot2 = ViewBindings.findChildViewById(rootView, id);
      if (tabDot2 == null) {
        break missingId;
      }

      id = R.id.tabDot3;
      ImageView tabDot3 = ViewBindings.findChildViewById(rootView, id);
      if (tabDot3 == null) {
        break missingId;
      }

      id = R.id.tabDot4;
      ImageView tabDot4 = ViewBindings.findChildViewById(rootView, id);
      if (tabDot4 == null) {
        break missingId;
      }

      id = R.id.tabDot5;
      ImageView tabDot5 = ViewBindings.findChildViewById(rootView, id);
      if (tabDot5 == null) {
        break missingId;
      }

      id = R.id.tvTabIcon1;
      ImageView tvTabIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTabIcon1 == null) {
        break missingId;
      }

      id = R.id.tvTabIcon2;
      ImageView tvTabIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTabIcon2 == null) {
        break missingId;
      }

      id = R.id.tvTabIcon3;
      ImageView tvTabIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTabIcon3 == null) {
        break missingId;
      }

      id = R.id.tvTabIcon4;
      ImageView tvTabIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (tvTabIcon4 == null) {
        break missingId;
      }

      id = R.id.tvTabIcon5;
      ImageView tvTabIcon5 = ViewBindings.findChildViewById(rootView, id);
      if (tvTabIcon5 == null) {
        break missingId;
      }

      id = R.id.tvTabText1;
      TextView tvTabText1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTabText1 == null) {
        break missingId;
      }

      id = R.id.tvTabText2;
      TextView tvTabText2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTabText2 == null) {
        break missingId;
      }

      id = R.id.tvTabText3;
      TextView tvTabText3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTabText3 == null) {
        break missingId;
      }

      id = R.id.tvTabText4;
      TextView tvTabText4 = ViewBindings.findChildViewById(rootView, id);
      if (tvTabText4 == null) {
        break missingId;
      }

      id = R.id.tvTabText5;
      TextView tvTabText5 = ViewBindings.findChildViewById(rootView, id);
      if (tvTabText5 == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // rootView is cast again here although activityMain already holds the same object; both
      // constructor slots receive one instance.
      return new MainTabActivityBinding((RelativeLayout) rootView, activityMain, idContent,
          llBottomBar, llFragment, rlTabItem1, rlTabItem2, rlTabItem3, rlTabItem4, rlTabItem5,
          tabDot1, tabDot2, tabDot3, tabDot4, tabDot5, tvTabIcon1, tvTabIcon2, tvTabIcon3,
          tvTabIcon4, tvTabIcon5, tvTabText1, tvTabText2, tvTabText3, tvTabText4, tvTabText5,
          webview);
    }
    // Reached only through a break. Turns the recorded ID into its resource name, for example
    // "com.cyvinex.app:id/webview", so the message names the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the resource, so an ID renamed or removed in the layout shows up at bind
    // time rather than later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
