/*
 * Connects LocalThumbAdapter's holder to its image, container and time views, and releases them
 * again. The constructor looks up all three by id and fails if one is missing or has the wrong
 * type. unbind nulls them and throws if called a second time.
 */
package com.vallator.dvr.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallator.dvr.R;

public class LocalThumbAdapter$IVViewHolder_ViewBinding implements Unbinder {
  private LocalThumbAdapter.IVViewHolder target;

  @UiThread
  public LocalThumbAdapter$IVViewHolder_ViewBinding(LocalThumbAdapter.IVViewHolder target,
      View source) {
    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalThumbAdapter.IVViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated call fail at the check above.
    this.target = null;

    target.iv = null;
    target.rl = null;
    target.tv_time = null;
  }
}
