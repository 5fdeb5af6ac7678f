/*
 * Fills the six text views of a downloaded-city row in a DownloadHolder by looking each one up by
 * id in the row view, and clears them again in unbind. The constructor fills the fields and unbind
 * empties them. unbind works only once: a second call finds the target already null and throws.
 */
package com.vallator.dvr.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallator.dvr.R;

public class OfflineMapAdapter$DownloadHolder_ViewBinding implements Unbinder {
  private OfflineMapAdapter.DownloadHolder target;

  @UiThread
  public OfflineMapAdapter$DownloadHolder_ViewBinding(OfflineMapAdapter.DownloadHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to TextView. The quoted field
    // name appears only in the error raised when the view is missing.
    target.tvCityName = Utils.findRequiredViewAsType(source, R.id.tv_city_name, "field 'tvCityName'", TextView.class);
    target.tvCitySize = Utils.findRequiredViewAsType(source, R.id.tv_city_size, "field 'tvCitySize'", TextView.class);
    target.tvUpdate = Utils.findRequiredViewAsType(source, R.id.tv_update, "field 'tvUpdate'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.tvProgess = Utils.findRequiredViewAsType(source, R.id.tv_progess, "field 'tvProgess'", TextView.class);
    target.tvContinueDownload = Utils.findRequiredViewAsType(source, R.id.tv_continue_download, "field 'tvContinueDownload'", TextView.class);
  }

  @Override
  @androidx.annotation.CallSuper
  public void unbind() {
    OfflineMapAdapter.DownloadHolder target = this.target;
    // Nulling the target before clearing the holder's fields is what makes a repeated unbind
    // detectable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCityName = null;
    target.tvCitySize = null;
    target.tvUpdate = null;
    target.tvDelete = null;
    target.tvProgess = null;
    target.tvContinueDownload = null;
  }
}
