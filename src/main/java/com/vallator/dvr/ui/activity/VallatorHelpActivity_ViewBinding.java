/*
 * Assigns VallatorHelpActivity's mRecView from the view with id vallator_help_rec and sets it back
 * to null in unbind.
 */
package com.vallator.dvr.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallator.dvr.R;

/**
 * Binds the help list field of VallatorHelpActivity to its layout.
 */
public class VallatorHelpActivity_ViewBinding implements Unbinder {
  private VallatorHelpActivity target;

  @UiThread
  public VallatorHelpActivity_ViewBinding(VallatorHelpActivity target) {
    // Without an explicit source, the lookup runs under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VallatorHelpActivity_ViewBinding(VallatorHelpActivity target, View source) {
    this.target = target;

    target.mRecView = Utils.findRequiredViewAsType(source, R.id.vallator_help_rec, "field 'mRecView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VallatorHelpActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecView = null;
  }
}
