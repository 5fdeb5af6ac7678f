/*
 * Fills the three view fields of a JiechaoAdapter.IVViewHolder from its item view and later clears
 * them. The constructor finds iv, rl and tv_time by resource id and expected type, failing when
 * one is missing. unbind nulls them and may run only once.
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

public class JiechaoAdapter$IVViewHolder_ViewBinding implements Unbinder {
  private JiechaoAdapter.IVViewHolder holder;

  @UiThread
  public JiechaoAdapter$IVViewHolder_ViewBinding(JiechaoAdapter.IVViewHolder holder,
      View source) {
    this.holder = holder;

    holder.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    holder.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    holder.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JiechaoAdapter.IVViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the reference first means a repeated unbind hits the null check above and throws
    // IllegalStateException.
    this.holder = null;

    holder.iv = null;
    holder.rl = null;
    holder.tv_time = null;
  }
}
