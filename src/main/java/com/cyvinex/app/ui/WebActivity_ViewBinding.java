/*
 * Binds WebActivity's rl_header field to the R.id.rl_header view found in the given root,
 * defaulting to the window's decor view, and clears it on unbind.
 */
package com.cyvinex.app.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvinex.app.R;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  public WebActivity_ViewBinding(WebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    target.rl_header = Utils.findRequiredView(source, R.id.rl_header, "field 'rl_header'");
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_header = null;
  }
}
