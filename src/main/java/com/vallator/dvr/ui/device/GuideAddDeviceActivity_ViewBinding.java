/*
 * Connects GuideAddDeviceActivity to its layout. The constructor finds the pager and the next-step
 * text view by id, stores them in the activity's fields, and routes taps on that text view to
 * onViewClicked. unbind undoes all of this and works only once per binding.
 */
package com.vallator.dvr.ui.device;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallator.dvr.R;

public class GuideAddDeviceActivity_ViewBinding implements Unbinder {
    private GuideAddDeviceActivity target;

    private View sourceView;

    @UiThread
    public GuideAddDeviceActivity_ViewBinding(GuideAddDeviceActivity target) {
        // Searches the window's decor view, so the activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GuideAddDeviceActivity_ViewBinding(final GuideAddDeviceActivity target, View source) {
        this.target = target;

        View view;
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
        target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
        // Kept so that unbind can remove the listener from this same view.
        sourceView = view;
        // This listener debounces taps, so quick repeat taps can be dropped before they reach
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        GuideAddDeviceActivity target = this.target;
        // A second call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.tvNext = null;

        sourceView.setOnClickListener(null);
        sourceView = null;
    }
}
