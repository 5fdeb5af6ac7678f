/*
 * Connects the view fields of LocalPictureAdpter's picture holder to the views in one inflated
 * item layout, and releases them again. The constructor runs once per holder, when the holder
 * calls ButterKnife.bind, and fills all eleven fields. unbind then nulls the same eleven fields
 * and may be called only once.
 */
package com.vallator.dvr.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallator.dvr.R;

public class LocalPictureAdpter$LocaPictureViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; unbind sets it to null, which is how a second unbind call
   * is detected.
   */
  private LocalPictureAdpter.LocaPictureViewHolder target;

  @UiThread
  public LocalPictureAdpter$LocaPictureViewHolder_ViewBinding(
      LocalPictureAdpter.LocaPictureViewHolder target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class. A missing id
    // or a wrong type fails here, with the quoted field name in the error, not at first use.
    target.ivMediaImage = Utils.findRequiredViewAsType(source, R.id.iv_media_image, "field 'ivMediaImage'", ImageView.class);
    target.tvDownloadStatus = Utils.findRequiredViewAsType(source, R.id.tv_download_status, "field 'tvDownloadStatus'", TextView.class);
    target.ivSelector = Utils.findRequiredViewAsType(source, R.id.iv_selector, "field 'ivSelector'", ImageView.class);
    target.tvVideoRatio = Utils.findRequiredViewAsType(source, R.id.tv_video_ratio, "field 'tvVideoRatio'", TextView.class);
    target.tvVideoTimeLength = Utils.findRequiredViewAsType(source, R.id.tv_video_time_length, "field 'tvVideoTimeLength'", TextView.class);
    target.tvVideoSize = Utils.findRequiredViewAsType(source, R.id.tv_video_size, "field 'tvVideoSize'", TextView.class);
    target.ivVideoFlag = Utils.findRequiredViewAsType(source, R.id.iv_video_flag, "field 'ivVideoFlag'", ImageView.class);
    target.llVideoDescription = Utils.findRequiredViewAsType(source, R.id.ll_video_description, "field 'llVideoDescription'", LinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // itemCover is kept as a plain View, so only its presence is checked, not its type.
    target.itemCover = Utils.findRequiredView(source, R.id.item_cover, "field 'itemCover'");
    target.tvDownloadDesc = Utils.findRequiredViewAsType(source, R.id.tv_download_desc, "field 'tvDownloadDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalPictureAdpter.LocaPictureViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means a repeated call hits the exception above instead of
    // nulling the fields again.
    this.target = null;

    // Nulling every field lets the holder drop its references to the item's views.
    target.ivMediaImage = null;
    target.tvDownloadStatus = null;
    target.ivSelector = null;
    target.tvVideoRatio = null;
    target.tvVideoTimeLength = null;
    target.tvVideoSize = null;
    target.ivVideoFlag = null;
    target.llVideoDescription = null;
    target.tvTime = null;
    target.itemCover = null;
    target.tvDownloadDesc = null;
  }
}
