/*
 * Sets the view fields of HomeDeviceFragment to views found by id in the root view, attaches its
 * click handler, and undoes both in unbind. Three views are both fields and click targets, and
 * iv_add_device is only a click target. All four send taps to onViewClicked, which switches on the
 * view id. Each clicked view is kept in its own field so that unbind can remove its listener.
 */
package com.vallator.dvr.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallator.dvr.R;
import com.vallator.dvr.ui.widget.RoadViewRL;

public class HomeDeviceFragment_ViewBinding implements Unbinder {
  private HomeDeviceFragment target;

  private View tvDeviceView;

  private View tvAddDeviceView;

  private View tvView;

  private View addDeviceView;

  @UiThread
  public HomeDeviceFragment_ViewBinding(final HomeDeviceFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type, so the
    // layout must contain every one of these ids.
    target.mRoadView = Utils.findRequiredViewAsType(source, R.id.mRoadView, "field 'mRoadView'", RoadViewRL.class);
    target.rlLl = Utils.findRequiredViewAsType(source, R.id.rl_ll, "field 'rlLl'", RelativeLayout.class);
    // The view is found once as a plain view and then cast for the field, so the same view serves
    // as both field and click target.
    view = Utils.findRequiredView(source, R.id.tv_device, "field 'tvDevice' and method 'onViewClicked'");
    target.tvDevice = Utils.castView(view, R.id.tv_device, "field 'tvDevice'", TextView.class);
    tvDeviceView = view;
    // Debouncing means a quick double tap does not run onViewClicked twice, for example entering
    // setting mode twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlConnected = Utils.findRequiredViewAsType(source, R.id.rl_connected, "field 'rlConnected'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_add_device, "field 'tvAddDevice' and method 'onViewClicked'");
    target.tvAddDevice = Utils.castView(view, R.id.tv_add_device, "field 'tvAddDevice'", TextView.class);
    tvAddDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'tvWifiName'", TextView.class);
    target.rlAddDevice = Utils.findRequiredViewAsType(source, R.id.rl_add_device, "field 'rlAddDevice'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv, "field 'tv' and method 'onViewClicked'");
    target.tv = Utils.castView(view, R.id.tv, "field 'tv'", TextView.class);
    tvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_device, "method 'onViewClicked'");
    addDeviceView = view;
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
    HomeDeviceFragment target = this.target;
    // Throws on a second unbind; target is cleared before the fields so that this check holds next
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoadView = null;
    target.rlLl = null;
    target.tvDevice = null;
    target.rlConnected = null;
    target.tvAddDevice = null;
    target.tvWifiName = null;
    target.rlAddDevice = null;
    target.tv = null;

    // Listeners are removed after the fragment fields are set to null; the views kept here still
    // reach them.
    tvDeviceView.setOnClickListener(null);
    tvDeviceView = null;
    tvAddDeviceView.setOnClickListener(null);
    tvAddDeviceView = null;
    tvView.setOnClickListener(null);
    tvView = null;
    addDeviceView.setOnClickListener(null);
    addDeviceView = null;
  }
}
