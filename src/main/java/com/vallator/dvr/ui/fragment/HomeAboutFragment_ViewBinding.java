/*
 * Attaches the onViewClicked method of HomeAboutFragment to two views found by id in the root
 * view. Each view is kept in a field so that unbind can remove its listener. Both views call the
 * same handler, so the fragment tells them apart by the view it is given.
 */
package com.vallator.dvr.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallator.dvr.R;

public class HomeAboutFragment_ViewBinding implements Unbinder {
  private HomeAboutFragment target;

  private View settingView;

  private View aboutView;

  @UiThread
  public HomeAboutFragment_ViewBinding(final HomeAboutFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_setting_, "method 'onViewClicked'");
    settingView = view;
    // The debouncing listener drops a click that follows too closely after one it has already
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about_, "method 'onViewClicked'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @androidx.annotation.CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners means the views no longer call into a fragment whose binding has been
    // cleared.
    settingView.setOnClickListener(null);
    settingView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
  }
}
