/*
 * Base RecyclerView adapter over a list of T, where each row's BaseViewHolder renders its own item
 * through bindData. getItem and getItemCount treat a missing list as empty. onBindViewHolder
 * attaches the item click listener, if one is set, before asking the holder to bind the item at
 * that position.
 */
package com.vallator.dvr.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vallator.dvr.help.BaseViewHolder;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    
    // 数据集合
    protected List<T> dataList;
    // RecyclerView对象
    protected RecyclerView recyclerView;

    // item单击事件
    protected OnItemClickListener itemClickListener;
    protected OnItemLongClickListener itemLongClickListener;

    public BaseRecyclerAdapter(RecyclerView recyclerView, List<T> dataList) {
        this.recyclerView = recyclerView;
    }

    /**
     * Returns null rather than throwing when no list is held; a position outside the list still
     * throws from List.get.
     */
    public Object getItem(int position) {
        if (dataList != null) {
            return dataList.get(position);
        }
        return null;
    }

    public List getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The listener field is checked at bind time, so a listener set after rows are bound only
        // reaches rows bound later. The click reports the position the row had when it was bound.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }

        // An IllegalArgumentException from bindData is caught here, so that row keeps whatever its
        // views already showed.
        try {
            holder.bindData(position, getItem(position));
        }catch (IllegalArgumentException e){

        }
    }

    /**
     * Appends without any notify call; the caller must notify the adapter before the new rows
     * appear.
     */
    public void addData(List dataList){
        this.dataList.addAll(dataList);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
}
