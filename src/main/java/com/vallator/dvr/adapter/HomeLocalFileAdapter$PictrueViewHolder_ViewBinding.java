/*
 * Butter Knife binder that fills a PictrueViewHolder's image and container fields from its item
 * view, and clears them again on unbind.
 */
package com.vallator.dvr.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallator.dvr.R;

public class HomeLocalFileAdapter$PictrueViewHolder_ViewBinding implements Unbinder {

  private HomeLocalFileAdapter.PictrueViewHolder target;

  @UiThread
  public HomeLocalFileAdapter$PictrueViewHolder_ViewBinding(HomeLocalFileAdapter.PictrueViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another type, and names
    // the field in the message.
    target.ivPicture = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'ivPicture'", ImageView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeLocalFileAdapter.PictrueViewHolder target = this.target;
    // A second unbind throws, since the target reference is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPicture = null;
    target.rl = null;
  }
}
