// Stand-in for the ByRecyclerView library (me.jingbin.library): a grid layout manager; headers are not kept stuck on top.
package me.jingbin.library.stickyview;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StickyGridLayoutManager extends GridLayoutManager {

    public StickyGridLayoutManager(Context context, int spanCount, int orientation, RecyclerView.Adapter<?> adapter) {
        super(context, spanCount, orientation, false);
    }
}
