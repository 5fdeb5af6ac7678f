/*
 * Base RecyclerView holder whose constructor runs initViews and initData before context and items
 * are assigned, so those two hooks cannot use either field. Subclasses fill in the row's views in
 * bindData.
 */
package com.vallator.dvr.help;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 基本viewholder
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected Context context;
    protected List<T> items;

    public BaseViewHolder(View itemView, List data) {
        super(itemView);
        initViews(itemView);
        initData();
        context = itemView.getContext();
        this.items = data;
    }

    public abstract void initViews(View itemView);

    protected abstract void initData();

    public abstract void bindData(int position, Object t) throws IllegalArgumentException;
}
