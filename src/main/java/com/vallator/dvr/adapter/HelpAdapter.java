/*
 * Builds help rows for a RecyclerView by inflating the help item layout and giving each new
 * HelpViewHolder the same data list.
 */
package com.vallator.dvr.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vallator.dvr.R;
import com.vallator.dvr.help.HelpViewHolder;

import java.util.List;

public class HelpAdapter extends BaseRecyclerAdapter {
    public HelpAdapter(RecyclerView view, List<?> datas) {
        super(view, datas);
        // Keeps the list in the inherited dataList field, which onCreateViewHolder passes to every
        // holder.
        this.dataList = datas;
    }

    @Override
    public HelpViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new HelpViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vallator_help_rec_item, viewGroup, false), dataList);
    }
}
