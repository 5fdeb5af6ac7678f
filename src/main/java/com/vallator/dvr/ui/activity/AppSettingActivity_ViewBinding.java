/*
 * Connects AppSettingActivity's title and cache-size labels and sends debounced clicks from the
 * back, clear-cache, privacy and offline-map views to the single onViewClicked, which branches on
 * the view id. Each click view is kept in its own field only so unbind can detach its listener.
 * unbind clears both labels and all four listeners, and it can run only once.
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

public class AppSettingActivity_ViewBinding implements Unbinder {
  private AppSettingActivity target;

  private View viewBack;

  private View viewClearCache;

  private View viewPrivacy;

  private View viewOfflineMap;

  @UiThread
  public AppSettingActivity_ViewBinding(AppSettingActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run on
    // the activity.
    this(target, target.getWindow().getDecorView());
  }

  @CallSuper
  @Override
  public void unbind() {
    AppSettingActivity target = this.target;
    // Clearing target before anything else makes a repeated unbind throw instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tv_cache = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewClearCache.setOnClickListener(null);
    viewClearCache = null;
    viewPrivacy.setOnClickListener(null);
    viewPrivacy = null;
    viewOfflineMap.setOnClickListener(null);
    viewOfflineMap = null;
  }

  @UiThread
  public AppSettingActivity_ViewBinding(final AppSettingActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup here is required, so the layout must contain all six ids. The two labels must
    // also be TextViews.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv_cache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tv_cache'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fr_tv_left, "method 'onViewClicked'");
    viewBack = view;
    // The debouncing listener drops a second tap that follows too closely, so one quick double tap
    // does not start the clear-cache work or an activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clear_cache, "method 'onViewClicked'");
    viewClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_privacy, "method 'onViewClicked'");
    viewPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_offline_map, "method 'onViewClicked'");
    viewOfflineMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }
}
