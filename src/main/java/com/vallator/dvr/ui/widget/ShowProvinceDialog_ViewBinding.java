/*
 * Butter Knife binding for the province dialog: the constructor finds the RecyclerView with id
 * pop_province_rec under the source view and stores it in mPopRecView, and unbind clears it.
 * ButterKnife.bind(this, view) in the dialog reaches the two-argument constructor, with the
 * inflated layout as source.
 */
package com.vallator.dvr.ui.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallator.dvr.R;

public class ShowProvinceDialog_ViewBinding implements Unbinder {
  private ShowProvinceDialog target;

  @UiThread
  public ShowProvinceDialog_ViewBinding(ShowProvinceDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowProvinceDialog_ViewBinding(ShowProvinceDialog target, View source) {
    this.target = target;

    target.mPopRecView = Utils.findRequiredViewAsType(source, R.id.pop_province_rec, "field 'mPopRecView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowProvinceDialog target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPopRecView = null;
  }
}
