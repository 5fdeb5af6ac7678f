/*
 * LinearLayoutManager that reports both scroll directions as unavailable, so a RecyclerView using
 * it still lays items out in a line but treats the list as unscrollable either way.
 */
package com.vallator.dvr.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 重写LinearLayoutManager,控制RecyclerView的上下左右滑动
 */
public class RclvLinearLayoutManager extends LinearLayoutManager {
    public RclvLinearLayoutManager(Context context) {
        super(context);
    }

    public RclvLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public RclvLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    //是否可以左右滑动
    @Override
    public boolean canScrollHorizontally() {
        // Fixed at false whatever the orientation; the orientation given in the constructor still
        // decides the layout direction.
        return false;
    }

    //是否可以上下滑动
    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
    }
}
