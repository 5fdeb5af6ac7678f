/*
 * Butter Knife binder that wires a TitleViewHolder's title, count, arrow icon and clickable row
 * from the item view, and unbinds by nulling them.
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

public class HomeLocalFileAdapter$TitleViewHolder_ViewBinding implements Unbinder {

  private HomeLocalFileAdapter.TitleViewHolder target;

  @UiThread
  public HomeLocalFileAdapter$TitleViewHolder_ViewBinding(HomeLocalFileAdapter.TitleViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails fast with an exception naming the field when the id is absent from source
    // or the view has another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeLocalFileAdapter.TitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw instead of running twice.
    this.target = null;

    target.tvTitle = null;
    target.tvCount = null;
    target.ivNext = null;
    target.ll = null;
  }
}
