/*
 * A ViewPager whose swiping stays off until setPagingEnabled(true) is called. While it is off,
 * both touch methods return false without reaching the superclass, so a swipe never turns the
 * page.
 */
package com.vallator.dvr.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CanSetiingScrollViewPager extends ViewPager {

    private boolean pagingEnabled = false;

    public CanSetiingScrollViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so while paging is disabled the superclass never sees the event.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    public CanSetiingScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
