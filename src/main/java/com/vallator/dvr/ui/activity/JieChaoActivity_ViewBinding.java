/*
 * Binds the four view fields of JieChaoActivity by id from a root view and clears them again on
 * unbind. The one-argument constructor uses the window's decor view as that root.
 */
package com.vallator.dvr.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallator.dvr.R;

public class JieChaoActivity_ViewBinding implements Unbinder {
  private JieChaoActivity target;

  @UiThread
  public JieChaoActivity_ViewBinding(JieChaoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JieChaoActivity_ViewBinding(JieChaoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or if the view has a different type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv_speed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tv_speed'", TextView.class);
    target.ll_speed = Utils.findRequiredViewAsType(source, R.id.ll_speed, "field 'll_speed'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JieChaoActivity target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tv_speed = null;
    target.ll_speed = null;
    target.mRecyclerView = null;
  }
}
