// Stand-in for the ByRecyclerView library (me.jingbin.library): an adapter over a list whose holders bind themselves.
package me.jingbin.library.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseByRecyclerViewAdapter<T, K extends BaseByViewHolder<T>> extends RecyclerView.Adapter<K> {
    private final List<T> data;

    public BaseByRecyclerViewAdapter(List<T> data) {
        this.data = data;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        ((BaseByViewHolder<T>) holder).onBaseBindView(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
