/*
 * Connects the five view fields of the settings list's slider-row holder to views in its layout,
 * and releases them in unbind. Those fields are the title, both end icons, the SeekBar and the row
 * container. A lookup fails with the field name when an id is missing or has the wrong type.
 * Unbind may run only once and throws on a repeat call.
 */
package com.vallator.dvr.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallator.dvr.R;

public class SettingAdapter$SeekBarViewHolder_ViewBinding implements Unbinder {
    private SettingAdapter.SeekBarViewHolder target;

    @UiThread
    public SettingAdapter$SeekBarViewHolder_ViewBinding(SettingAdapter.SeekBarViewHolder target, View source) {
        this.target = target;
        // The title here is found by R.id.tvTitle, while the dialog row uses R.id.tv_title.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field \'tvTitle\'", TextView.class);
        target.ivLast = Utils.findRequiredViewAsType(source, R.id.iv_last, "field \'ivLast\'", ImageView.class);
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.mSeekBar, "field \'mSeekBar\'", SeekBar.class);
        target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field \'ivNext\'", ImageView.class);
        target.dvr_parent = Utils.findRequiredViewAsType(source, R.id.dvr_parent, "field \'dvr_parent\'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingAdapter.SeekBarViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.ivLast = null;
        target.mSeekBar = null;
        target.ivNext = null;
        target.dvr_parent = null;
    }
}
