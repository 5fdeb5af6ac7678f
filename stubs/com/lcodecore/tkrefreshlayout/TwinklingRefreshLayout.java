// Stand-in for the TwinklingRefreshLayout library (com.lcodecore.tkrefreshlayout): a FrameLayout around
// one scrolling child. Pulling down at the child's top starts a refresh, pulling up at its end loads
// more; the header and footer views are kept but not drawn.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    private RefreshListenerAdapter listener;
    private View headerView;
    private View bottomView;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private int pull;

    public TwinklingRefreshLayout(Context context) {
        super(context);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setBottomView(View bottomView) {
        this.bottomView = bottomView;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    /**
     * This setter and the four after it are ignored in this stub, since nothing is drawn; the
     * library uses them to size and place the header.
     */
    public void setFloatRefresh(boolean floatRefresh) {
    }

    public void setOverScrollRefreshShow(boolean show) {
    }

    public void setHeaderHeight(float height) {
    }

    public void setMaxHeadHeight(float height) {
    }

    public void setOverScrollHeight(float height) {
    }

    public void startRefresh() {
        if (!refreshing && listener != null) {
            refreshing = true;
            listener.onRefresh(this);
        }
    }

    public void finishRefreshing() {
        refreshing = false;
        if (listener != null) {
            listener.onFinishRefresh();
        }
    }

    public void finishLoadmore() {
        // Unlike the library, no onFinishLoadMore callback is sent here, and this stub's
        // RefreshListenerAdapter has none.
        loadingMore = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && getChildCount() > 0) {
            float dy = ev.getY() - downY;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (dy > slop && enableRefresh && !getChildAt(0).canScrollVertically(-1)) {
                pull = 1;
            } else if (dy < -slop && enableLoadmore && !getChildAt(0).canScrollVertically(1)) {
                pull = -1;
            }
        }
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
            if (pull > 0) {
                startRefresh();
            } else if (pull < 0 && !loadingMore) {
                loadingMore = true;
                listener.onLoadMore(this);
            }
            pull = 0;
        }
        return true;
    }
}
