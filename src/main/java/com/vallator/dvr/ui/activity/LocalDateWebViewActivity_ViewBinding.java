/*
 * Binds the title and WebView fields of LocalDateWebViewActivity and wires the back image to
 * onViewClicked, undoing all of it in unbind. The one-argument constructor binds against the
 * window's decor view.
 */
package com.vallator.dvr.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallator.dvr.R;

public class LocalDateWebViewActivity_ViewBinding implements Unbinder {
  private LocalDateWebViewActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View imgBackView;

  @UiThread
  public LocalDateWebViewActivity_ViewBinding(LocalDateWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalDateWebViewActivity_ViewBinding(final LocalDateWebViewActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    // The listener is debounced, so repeated taps that arrive before the first is handled do not
    // call onViewClicked again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalDateWebViewActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.webView = null;

    // Detaches the listener so the view no longer holds a reference back to the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
