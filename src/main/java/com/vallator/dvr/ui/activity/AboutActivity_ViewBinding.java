/*
 * Connects AboutActivity to its views. The constructor fills the title and version fields and
 * attaches debounced click listeners to the title and back views, and both listeners call
 * onViewClicked. unbind clears the fields and detaches both listeners, and it can succeed only
 * once.
 */
package com.vallator.dvr.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallator.dvr.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View viewTitle;

  private View viewBack;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Takes the window's decor view as the search root, so the activity's content must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @CallSuper
  @Override
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the views, so a second unbind finds null and throws instead of
    // touching fields that are already cleared.
    this.target = null;

    target.tvTitle = null;
    target.tvVersion = null;

    viewTitle.setOnClickListener(null);
    viewTitle = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // The title view is both a bound field and a click source, so it is also kept in viewTitle for
    // unbind to detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClicked'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    viewTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    // The back view has no field on the activity; it is kept only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.fr_tv_left, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }
}
