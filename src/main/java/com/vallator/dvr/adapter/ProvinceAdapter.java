/*
 * Lists province names as text rows in a RecyclerView and reports taps to a listener with the
 * tapped view and its position.
 */
package com.vallator.dvr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallator.dvr.R;

import java.util.List;

public class ProvinceAdapter extends RecyclerView.Adapter<ProvinceAdapter.ProvinceViewHolder> {

    private Context context;
    private List<String> provinces;
    private RecyclerView recyclerView;
    private OnItemClickListener listener;

    public ProvinceAdapter(RecyclerView recyclerView, Context context, List<String> provinces) {
        this.context = context;
        this.provinces = provinces;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return provinces.size();
    }

    @Override
    public void onBindViewHolder(final ProvinceViewHolder holder, int position) {
        // The click handler is attached only if a listener was set before this bind. Rows bound
        // earlier get a handler when they are next bound.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time from the holder's current layout
                    // position, not captured at bind.
                    int layoutPosition = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView, layoutPosition);
                }
            });
        }
        String province = getProvince(position);
        holder.bind(position, province);
    }

    @Override
    public ProvinceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with the adapter's context and attached by the RecyclerView, not by
        // the inflater.
        return new ProvinceViewHolder(LayoutInflater.from(context).inflate(R.layout.popdialog_province_icon, parent, false));
    }

    /**
     * Returns the name at the position, or null when no list was given.
     */
    private String getProvince(int position) {
        if (provinces != null) {
            return provinces.get(position);
        }
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class ProvinceViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        public ProvinceViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.pop_province_icon);
        }

        public void bind(int position, String name) {
            nameText.setText(name);
        }
    }

    /**
     * Receives the tapped row view and its layout position at click time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
