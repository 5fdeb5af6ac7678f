/*
 * Finds the radio group and the pager by id in the activity's decor view and stores them in the
 * activity's fields. unbind sets both to null and clears target, so a second unbind throws
 * IllegalStateException.
 */
package com.vallator.dvr.ui.device;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallator.dvr.R;
import com.vallator.dvr.ui.widget.CanSetiingScrollViewPager;

public class HomeActivity_ViewBinding implements Unbinder {
    private HomeActivity target;

    @UiThread
    public HomeActivity_ViewBinding(HomeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeActivity_ViewBinding(HomeActivity target, View source) {
        this.target = target;

        // Throws if no view has this id or the view has another type, and the message names the
        // field.
        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.mRadioGroup, "field 'mRadioGroup'", RadioGroup.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", CanSetiingScrollViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        HomeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRadioGroup = null;
        target.mViewPager = null;
    }
}
