// Stand-in for the ByRecyclerView library (me.jingbin.library): a RecyclerView with a refresh listener and
// no header, footer, load-more or state rows of its own.
package me.jingbin.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class ByRecyclerView extends RecyclerView {
    private OnRefreshListener onRefreshListener;
    private boolean refreshing;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public ByRecyclerView(Context context) {
        super(context);
    }

    public ByRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /** Turning refreshing on calls the listener, as a pull would. */
    public void setRefreshing(boolean refreshing) {
        boolean start = refreshing && !this.refreshing;
        this.refreshing = refreshing;
        if (start && onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        // no load-more row of its own (see above)
    }

    public int getCustomTopItemViewCount() {
        return 0;
    }

    public boolean isRefreshHeader(int position) {
        return false;
    }

    public boolean isHeaderView(int position) {
        return false;
    }

    public boolean isFootView(int position) {
        return false;
    }

    public boolean isLoadMoreView(int position) {
        return false;
    }

    public boolean isStateView(int position) {
        return false;
    }
}
