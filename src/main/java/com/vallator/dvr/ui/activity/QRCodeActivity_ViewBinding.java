/*
 * Assigns QRCodeActivity's title, two code images, the camera image and two text fields from its
 * layout, and routes the back-arrow click to onViewClicked(). Construct it once the layout is set,
 * since views are looked up by id under the given root. unbind() nulls those fields, removes the
 * listener, and throws if called a second time.
 */
package com.vallator.dvr.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallator.dvr.R;

public class QRCodeActivity_ViewBinding implements Unbinder {
  private QRCodeActivity target;

  private View backView;

  @UiThread
  public QRCodeActivity_ViewBinding(QRCodeActivity target) {
    // The decor view spans the whole window, so any view in the content layout is reachable from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QRCodeActivity_ViewBinding(final QRCodeActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivMieiCode = Utils.findRequiredViewAsType(source, R.id.iv_miei_code, "field 'ivMieiCode'", ImageView.class);
    target.ivIccidCode = Utils.findRequiredViewAsType(source, R.id.iv_iccid_code, "field 'ivIccidCode'", ImageView.class);

    target.iv_qr = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'iv_qr'", ImageView.class);

    target.tv_iccid = Utils.findRequiredViewAsType(source, R.id.tv_iccid, "field 'tv_iccid'", TextView.class);
    target.tv_imei = Utils.findRequiredViewAsType(source, R.id.tv_imei, "field 'tv_imei'", TextView.class);


    // iv_left has no field; its view is kept in backView only so unbind() can remove the listener.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The target's handler takes no View, so p0 is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QRCodeActivity target = this.target;
    // Nulling target on the first call makes any later call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivMieiCode = null;
    target.ivIccidCode = null;
    target.iv_qr = null;
    target.tv_iccid = null;
    target.tv_imei = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
