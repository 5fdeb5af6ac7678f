/*
 * Connects the playback activity to its views. The constructor looks up the required views, stores
 * three of them in the activity's fields, and gives five buttons click listeners that forward to
 * one shared handler. It keeps those five buttons itself so that unbind() can detach their
 * listeners. unbind() must follow the constructor exactly once.
 */
package com.vallator.dvr.ui.ijk;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallator.dvr.R;

/**
 * Binds the thumbnail strip and the speed menu, and routes the five title and player buttons to
 * onViewClicked. Unbind clears them and throws if called a second time.
 */
public class IJKBackPlayActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a second unbind() is detected.
   */
  private IJKBackPlayActivity target;

  /**
   * Held only so unbind() can remove the click listener; the activity never sees this reference.
   */
  private View viewSwitch;

  private View viewBack;

  private View viewPlayMode;

  private View viewFullscreen;

  private View viewLeft;

  @UiThread
  public IJKBackPlayActivity_ViewBinding(IJKBackPlayActivity target) {
    // Binds against the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IJKBackPlayActivity_ViewBinding(final IJKBackPlayActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view is not of the
    // expected class, so a layout change fails here rather than later.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.ll_speed = Utils.findRequiredViewAsType(source, R.id.ll_speed, "field 'll_speed'", LinearLayout.class);
    target.tv_speed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tv_speed'", TextView.class);
    // The description string only appears in the exception message when the view is missing.
    view = Utils.findRequiredView(source, R.id.iv_switch, "method 'onViewClicked'");
    viewSwitch = view;
    // All five buttons use a debouncing listener, so a quick double tap does not reach
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play_mode, "method 'onViewClicked'");
    viewPlayMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fullscreen, "method 'onViewClicked'");
    viewFullscreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_tv_left, "method 'onViewClicked'");
    viewLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field to a local and clears the field before any other work, so a repeated call
    // hits the exception instead of touching released views.
    IJKBackPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing the activity's view fields lets the views be collected even if the activity object
    // lives on.
    target.mRecyclerView = null;
    target.ll_speed = null;
    target.tv_speed = null;

    // Listeners are removed before the references are dropped, because each listener captures the
    // activity.
    viewSwitch.setOnClickListener(null);
    viewSwitch = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewPlayMode.setOnClickListener(null);
    viewPlayMode = null;
    viewFullscreen.setOnClickListener(null);
    viewFullscreen = null;
    viewLeft.setOnClickListener(null);
    viewLeft = null;
  }
}
