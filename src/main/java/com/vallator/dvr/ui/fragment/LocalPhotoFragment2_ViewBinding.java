/*
 * A ButterKnife binder for LocalPhotoFragment2. The constructor looks up each required view by id
 * and assigns it to the fragment's fields. It also gives the delete and cancel buttons debounced
 * click listeners that both call onViewClicked. unbind nulls those fields and detaches the
 * listeners.
 */
package com.vallator.dvr.ui.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallator.dvr.R;

import me.jingbin.library.ByRecyclerView;

public class LocalPhotoFragment2_ViewBinding implements Unbinder {
  private LocalPhotoFragment2 target;

  /**
   * Both button views are kept here so that unbind can remove their listeners after the fragment's
   * fields are nulled.
   */
  private View deleteView;

  private View cancelSelectView;

  @UiThread
  public LocalPhotoFragment2_ViewBinding(final LocalPhotoFragment2 target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", ByRecyclerView.class);
    target.tvSwitchCameras = Utils.findRequiredViewAsType(source, R.id.tv_witch_cameras, "field 'tvSwitchCameras'", ImageButton.class);
    target.ibDownload = Utils.findRequiredViewAsType(source, R.id.ib_download, "field 'ibDownload'", ImageButton.class);
    View view;
    // findRequiredView throws if the layout lacks this id, so a missing button fails at bind time
    // rather than on first use.
    view = Utils.findRequiredView(source, R.id.ib_delete, "field 'ibDelete' and method 'onViewClicked'");
    target.ibDelete = Utils.castView(view, R.id.ib_delete, "field 'ibDelete'", ImageButton.class);
    deleteView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // opens only one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel_select, "field 'tvCancelSelect' and method 'onViewClicked'");
    target.tvCancelSelect = Utils.castView(view, R.id.tv_cancel_select, "field 'tvCancelSelect'", ImageButton.class);
    cancelSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.shareToolBar = Utils.findRequiredViewAsType(source, R.id.share_tool_bar, "field 'shareToolBar'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalPhotoFragment2 target = this.target;
    // Unbinding twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tvSwitchCameras = null;
    target.ibDownload = null;
    target.ibDelete = null;
    target.tvCancelSelect = null;
    target.shareToolBar = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
    cancelSelectView.setOnClickListener(null);
    cancelSelectView = null;
  }
}
