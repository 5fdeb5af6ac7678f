/*
 * Fills the three text views of a search-result row in a SearchHolder by id lookups in the row
 * view, and nulls them in unbind. The constructor must run first. unbind throws on a second call
 * because the target reference is cleared on the first.
 */
package com.vallator.dvr.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallator.dvr.R;

public class OfflineMapAdapter$SearchHolder_ViewBinding implements Unbinder {
  private OfflineMapAdapter.SearchHolder target;

  @UiThread
  public OfflineMapAdapter$SearchHolder_ViewBinding(OfflineMapAdapter.SearchHolder target,
      View source) {
    this.target = target;

    target.tvCityName = Utils.findRequiredViewAsType(source, R.id.tv_city_name, "field 'tvCityName'", TextView.class);
    target.tvCitySize = Utils.findRequiredViewAsType(source, R.id.tv_city_size, "field 'tvCitySize'", TextView.class);
    target.tvDown = Utils.findRequiredViewAsType(source, R.id.tv_down, "field 'tvDown'", TextView.class);
  }

  @Override
  @androidx.annotation.CallSuper
  public void unbind() {
    OfflineMapAdapter.SearchHolder target = this.target;
    // A null target means unbind already ran, so the holder's fields are not touched again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCityName = null;
    target.tvCitySize = null;
    target.tvDown = null;
  }
}
