/*
 * Connects a DvrSettingByXMLActivity to its layout views with Butter Knife. The constructor finds
 * the title text view and the recycler view and stores them on the activity. It also routes clicks
 * on the left button to the activity's onViewClicked through a debouncing listener. unbind
 * reverses all of this and works only once, because a second call finds the target cleared and
 * throws.
 */
package com.vallator.dvr.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallator.dvr.R;

public class DvrSettingByXMLActivity_ViewBinding implements Unbinder {
    private DvrSettingByXMLActivity target;

    /**
     * Kept so unbind can detach the click listener from the left button.
     */
    private View leftView;

    @UiThread
    public DvrSettingByXMLActivity_ViewBinding(DvrSettingByXMLActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's layout
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DvrSettingByXMLActivity_ViewBinding(final DvrSettingByXMLActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.fr_tv_left, "method 'onViewClicked'");
        leftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DvrSettingByXMLActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first marks the binding as released, which is what makes a repeated
        // unbind throw.
        this.target = null;

        target.tvTitle = null;
        target.mRecyclerView = null;

        leftView.setOnClickListener(null);
        leftView = null;
    }
}
