/*
 * Assigns VallatorWebViewActivity's web view, loading page, loading image and root layout from its
 * layout by id. unbind() sets the same four fields back to null. No click listeners are attached,
 * so unbinding only releases these field references and can happen once.
 */
package com.vallator.dvr.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallator.dvr.R;

public class VallatorWebViewActivity_ViewBinding implements Unbinder {
  private VallatorWebViewActivity target;

  @UiThread
  public VallatorWebViewActivity_ViewBinding(VallatorWebViewActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VallatorWebViewActivity_ViewBinding(VallatorWebViewActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if its id is missing or the view's type differs from the field's.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.mLoadingPage = Utils.findRequiredViewAsType(source, R.id.web_loading, "field 'mLoadingPage'", RelativeLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.web_loading_iv, "field 'mLoadingView'", ImageView.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.web_rootLayout, "field 'mRootLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VallatorWebViewActivity target = this.target;
    // The first unbind() nulls target, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mLoadingPage = null;
    target.mLoadingView = null;
    target.mRootLayout = null;
  }
}
