/*
 * Decides on each touch whether the parent may take the gesture. Horizontal drags between pages
 * stay with the pager, while vertical drags and drags past the first or last page are released to
 * the parent. downX and downY, stored on ACTION_DOWN, are compared with each move before the event
 * goes on to ViewPager.
 */
package com.vallator.dvr.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class TouchedViewPager extends ViewPager {
    private float downX, downY;

    public TouchedViewPager(Context context) {
        this(context, null);
    }

    public TouchedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int index = getCurrentItem();
        int count = getAdapter().getCount();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Interception is blocked from the start so the parent cannot take a drag before
                // the first move decides.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float moveY = ev.getY();
                if (Math.abs(moveX - downX) > Math.abs(moveY - downY)) {//横滑
                    // downX > moveX means the finger moved left, toward a page that does not exist
                    // on the last page. With 3 pages at index 2, a drag from x 300 to 200 is
                    // released to the parent.
                    if (index == count - 1 && downX > moveX) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else if (index == 0 && downX < moveX) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(true);

                    }
                } else {//纵滑
                    // Mostly vertical moves, and ties, let the parent intercept.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:

                break;

        }
        return super.dispatchTouchEvent(ev);
    }

}
