/*
 * Connects PermissionActivity's annotated fields to views in its layout and routes the exit and
 * authorization clicks to onViewClicked(View). It keeps those two views so unbind() can detach
 * their listeners. Construct it after setContentView(), since the one-argument form searches the
 * window's decor view. unbind() clears every bound field and listener and can run only once.
 */
package com.vallator.dvr.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallator.dvr.R;

public class PermissionActivity_ViewBinding implements Unbinder {
  private PermissionActivity target;

  private View authorizationView;

  private View exitView;

  @UiThread
  public PermissionActivity_ViewBinding(PermissionActivity target) {
    // Uses the whole window as the search root, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermissionActivity_ViewBinding(final PermissionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at once, citing the quoted field description, if the id is
    // absent or the view has a different type.
    target.tvPermission = Utils.findRequiredViewAsType(source, R.id.tv_permission, "field 'tvPermission'", TextView.class);
    target.tvPermissionTip = Utils.findRequiredViewAsType(source, R.id.tv_permission_tip, "field 'tvPermissionTip'", TextView.class);
    target.llSdCard = Utils.findRequiredViewAsType(source, R.id.ll_sd_card, "field 'llSdCard'", RelativeLayout.class);
    target.llPhoneLocation = Utils.findRequiredViewAsType(source, R.id.ll_phone_location, "field 'llPhoneLocation'", RelativeLayout.class);
    target.ll_open_gps = Utils.findRequiredViewAsType(source, R.id.ll_open_gps, "field 'll_open_gps'", RelativeLayout.class);
    // tv_exit is both a bound field and a click target, so the view is looked up once, cast for
    // the field, and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.tv_exit, "field 'tvExit' and method 'onViewClicked'");
    target.tvExit = Utils.castView(view, R.id.tv_exit, "field 'tvExit'", TextView.class);
    exitView = view;
    // DebouncingOnClickListener ignores a repeat click until the first has been handled, so a
    // quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_authorization has no field, only the click handler, so authorizationView is the only
    // reference to it.
    view = Utils.findRequiredView(source, R.id.tv_authorization, "method 'onViewClicked'");
    authorizationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionActivity target = this.target;
    // A second unbind() fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPermission = null;
    target.tvPermissionTip = null;
    target.llSdCard = null;
    target.llPhoneLocation = null;
    target.ll_open_gps = null;
    target.tvExit = null;

    exitView.setOnClickListener(null);
    exitView = null;
    authorizationView.setOnClickListener(null);
    authorizationView = null;
  }
}
