/*
 * A RecyclerView that asks a listener for more items when the user scrolls down near the end of
 * the list. The three-argument constructor attaches a scroll listener, and each scroll event runs
 * checkLoadMore. checkLoadMore calls onLoadMore only when isNearBottom holds, loading is false and
 * canLoad is true. It then blocks further calls for one second.
 */
package com.vallator.dvr.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutoLoadRecyclerView extends RecyclerView {

	private static final String TAG = "AutoLoadRecyclerView";

	/**
	 * With 20 items, a request becomes possible once the last visible position reaches 18.
	 */
	private static final int PRELOAD_THRESHOLD = 2;

	/**
	 * Changed only through setLoading. While it is true, no request fires, whatever canLoad says.
	 */
	private boolean loading = false;

	private OnLoadListener loadListener;

	public AutoLoadRecyclerView(Context context) {
		this(context, null);
	}

	private void addScrollListener() {
		addOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				checkLoadMore(dx,dy);
			}
		});
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public void setOnLoadListener(OnLoadListener loadListener) {
		this.loadListener = loadListener;
	}

	public AutoLoadRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Cleared when a request fires and set back by the Runnable posted 1000 ms later.
	 */
	boolean canLoad = true;
	private void checkLoadMore(int dx, int dy) {
		if (isNearBottom(dx,dy) && !loading && canLoad) {
			if (loadListener != null) {
				canLoad = false;
				loadListener.onLoadMore();
				// Throttle repeated load requests for one second
				postDelayed(new Runnable() {
					@Override
					public void run() {
						canLoad = true;
					}
				},1000);
			}
		}
	}

	private boolean isNearBottom(int dx, int dy) {
		// Requires a LinearLayoutManager, because the layout manager is cast to it.
		LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
		int lastItem = layoutManager.findLastVisibleItemPosition();
		int total = layoutManager.getItemCount();
		// A dy above 0 means only downward scrolls count. Example: total 20, lastItem 18, dy 5
		// gives true. The same position with dy -5 gives false.
		return lastItem >= (total - PRELOAD_THRESHOLD) && dy > 0;
	}

	public AutoLoadRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// In the layout editor preview, the constructor returns before the scroll listener is
		// attached.
		if (isInEditMode()) {
			return;
		}
		addScrollListener();
	}

	public interface OnLoadListener {
		void onLoadMore();
	}

}
