/*
 * Connects the four view fields of the settings list's dialog-row holder to the views in its row
 * layout, and clears them again. The constructor looks up each id in the given source view and
 * casts it, failing with a message naming the field when a view is missing or has another type.
 * Unbind nulls every field and may run only once.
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

public class SettingAdapter$DialogViewHolder_ViewBinding implements Unbinder {
    private SettingAdapter.DialogViewHolder target;

    @UiThread
    public SettingAdapter$DialogViewHolder_ViewBinding(SettingAdapter.DialogViewHolder target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field \'tvTitle\'", TextView.class);
        target.tvSelectedTitle = Utils.findRequiredViewAsType(source, R.id.tv_selected_title, "field \'tvSelectedTitle\'", TextView.class);
        target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field \'ivNext\'", ImageView.class);
        target.dvr_parent = Utils.findRequiredViewAsType(source, R.id.dvr_parent, "field \'dvr_parent\'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingAdapter.DialogViewHolder target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvSelectedTitle = null;
        target.ivNext = null;
        target.dvr_parent = null;
    }
}
