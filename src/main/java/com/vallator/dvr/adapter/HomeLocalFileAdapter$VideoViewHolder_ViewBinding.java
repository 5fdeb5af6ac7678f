/*
 * Butter Knife binder that fills a VideoViewHolder's thumbnail, size label and click frame from
 * its item view, and nulls them on unbind.
 */
package com.vallator.dvr.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallator.dvr.R;

public class HomeLocalFileAdapter$VideoViewHolder_ViewBinding implements Unbinder {

  private HomeLocalFileAdapter.VideoViewHolder target;

  @UiThread
  public HomeLocalFileAdapter$VideoViewHolder_ViewBinding(HomeLocalFileAdapter.VideoViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a wrong view type throws at bind time, with the field name in the message.
    target.ivPicture = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'ivPicture'", ImageView.class);
    target.tvFileSize = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'tvFileSize'", TextView.class);
    target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeLocalFileAdapter.VideoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // From here on the binder is spent, and calling unbind again throws IllegalStateException.
    this.target = null;

    target.ivPicture = null;
    target.tvFileSize = null;
    target.fl = null;
  }
}
