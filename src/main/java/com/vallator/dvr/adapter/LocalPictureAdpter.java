/*
 * Feeds a ByRecyclerView grid of local pictures grouped under date headers. Each BrowserItem with
 * itemType 1 becomes a full-width DateViewHolder row showing its date. Every other item becomes a
 * one-cell LocaPictureViewHolder that loads its file through Glide and shows a select mark in
 * selection mode. The items list is refilled in place by setData, and the tap handlers flip a
 * FileBrowser's selector flag and redraw the whole list. Click and long-click listeners set from
 * outside receive taps made outside selection mode and long presses.
 */
package com.vallator.dvr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.vallator.dvr.R;

import dvr.oneed.com.ait_wifi_lib.bean.BrowserItem;
import dvr.oneed.com.ait_wifi_lib.bean.DateHeader;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;

import java.util.ArrayList;

import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.adapter.BaseByRecyclerViewAdapter;
import me.jingbin.library.adapter.BaseByViewHolder;

public class LocalPictureAdpter extends BaseByRecyclerViewAdapter<BrowserItem, BaseByViewHolder<BrowserItem>> {

    /**
     * Kept to read item types by position and to be refilled in place by setData.
     */
    private ArrayList<BrowserItem> items;
    private Context context;
    private MediaAdapter.OnItemClickListener clickListener;
    private MediaAdapter.OnItemLongClickListener longClickListener;

    public LocalPictureAdpter(Context context, ArrayList<BrowserItem> items) {
        super(items);
        this.items = items;
        this.context = context;
    }


    @Override
    public int getItemViewType(int position) {
        // itemType 1 marks a date header, and any other value counts as a picture. Example: items
        // [header, pic, pic] give types 1, 2, 2.
        if (items.get(position).itemType == 1) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            // The cast assumes a grid-managed list is a ByRecyclerView; any other RecyclerView
            // with a GridLayoutManager would throw ClassCastException here.
            final ByRecyclerView byRecyclerView = (ByRecyclerView) recyclerView;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {

                    // Refresh header, header, footer, load-more and state rows belong to
                    // ByRecyclerView, not to items, so each takes the whole row.
                    boolean isFullSpanItem = (byRecyclerView.isRefreshHeader(position) || byRecyclerView.isHeaderView(position) || byRecyclerView.isFootView(position) || byRecyclerView.isLoadMoreView(position) || byRecyclerView.isStateView(position));
                    if (isFullSpanItem) {
                        return gridLayoutManager.getSpanCount();
                    } else {
                        // Grid positions include ByRecyclerView's own top rows, so those are
                        // subtracted before indexing items. Example: with one refresh header and
                        // span count 3, grid position 1 is item 0; if that item is a date header
                        // it takes all 3 cells, and if it is a picture it takes 1.
                        int type = getItemViewType(position - byRecyclerView.getCustomTopItemViewCount());
                        return (type == 1) ? gridLayoutManager.getSpanCount() : 1;
                    }
                }
            });
        }

    }

    public void setData(ArrayList<BrowserItem> items) {
        // With no list given at construction there is nothing to refill, so the call is ignored.
        if (this.items == null)
            return;
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseByViewHolder<BrowserItem> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 is the date title from getItemViewType; every other type gets the picture layout.
        if (viewType == 1) // date_title
        {
            View view = LayoutInflater.from(context).inflate(R.layout.media_item_date, parent, false);
            return new DateViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.dvr_media_item_image, parent, false);

            return new LocaPictureViewHolder(view);
        }
    }

    public class LocaPictureViewHolder extends BaseByViewHolder<BrowserItem> {

        @BindView(R.id.iv_media_image)
        ImageView ivMediaImage;

        @BindView(R.id.tv_download_status)
        TextView tvDownloadStatus;

        @BindView(R.id.iv_selector)
        ImageView ivSelector;

        @BindView(R.id.tv_video_ratio)
        TextView tvVideoRatio;

        @BindView(R.id.tv_video_time_length)
        TextView tvVideoTimeLength;

        @BindView(R.id.tv_video_size)
        TextView tvVideoSize;

        @BindView(R.id.iv_video_flag)
        ImageView ivVideoFlag;

        @BindView(R.id.ll_video_description)
        LinearLayout llVideoDescription;

        @BindView(R.id.tv_time)
        TextView tvTime;

        @BindView(R.id.item_cover)
        View itemCover;

        @BindView(R.id.tv_download_desc)
        TextView tvDownloadDesc;

        public LocaPictureViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);

            // The item layout carries download, video, time and cover overlays that local pictures
            // do not use, so all are hidden here. Only ivSelector is shown again, by
            // onBaseBindView.
            tvDownloadStatus.setVisibility(View.GONE);
            ivSelector.setVisibility(View.GONE);
            tvVideoRatio.setVisibility(View.GONE);
            tvVideoTimeLength.setVisibility(View.GONE);
            tvVideoSize.setVisibility(View.GONE);
            ivVideoFlag.setVisibility(View.GONE);
            llVideoDescription.setVisibility(View.GONE);
            tvTime.setVisibility(View.GONE);
            itemCover.setVisibility(View.GONE);
            tvDownloadDesc.setVisibility(View.GONE);
        }

        @Override
        protected void onBaseBindView(BaseByViewHolder<BrowserItem> holder, BrowserItem item, final int position) {
            // Every item whose itemType is not 1 is bound here, so it must be a FileBrowser or
            // this cast throws.
            final FileBrowser fileBrowser = (FileBrowser) item;
            LocaPictureViewHolder pictureViewHolder = (LocaPictureViewHolder) holder;
            Glide.with(context).load(fileBrowser.filePath).into(pictureViewHolder.ivMediaImage);
            pictureViewHolder.ivMediaImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On a tap, the item is read again from items at the position captured when
                    // the row was bound.
                    FileBrowser item = (FileBrowser) items.get(position);
                    // In selection mode a tap only toggles the item's selected flag and redraws,
                    // and the click listener is not called. Outside selection mode the tap goes to
                    // the listener, if one is set.
                    if (item.showSelector) {
                        item.selector = !item.selector;
                        notifyDataSetChanged();
                    } else if (clickListener != null) {
                        clickListener.onItemClick(v, position, item);
                    }
                }
            });

            pictureViewHolder.ivMediaImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    FileBrowser item = (FileBrowser) items.get(position);
                    // Without a long-click listener the press does nothing, but true is still
                    // returned, so the press is consumed and no click follows.
                    if (longClickListener != null) {
                        // The item is marked selected before the listener runs, so the listener
                        // sees selector already true.
                        item.selector = true;
                        notifyDataSetChanged();
                        longClickListener.onItemLongClick(v, position, item);
                    }
                    return true;
                }
            });

            // The mark follows two flags: showSelector decides whether it is visible at all, and
            // selector picks the selected or unselected image.
            if (fileBrowser.showSelector) {
                pictureViewHolder.ivSelector.setVisibility(View.VISIBLE);
                if (fileBrowser.selector) {
                    pictureViewHolder.ivSelector.setImageResource(R.mipmap.image_selected);
                } else {
                    pictureViewHolder.ivSelector.setImageResource(R.mipmap.image_unselected);
                }
            } else {
                pictureViewHolder.ivSelector.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Takes MediaAdapter's listener type; a tap calls it with the view, the position and the
     * FileBrowser.
     */
    public void setOnItemClickListener(MediaAdapter.OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemLongClickListener(MediaAdapter.OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, FileBrowser fileBrowser);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position, FileBrowser fileBrowser);
    }

    public class DateViewHolder extends BaseByViewHolder<BrowserItem> {

        TextView dateText;

        /**
         * dateText is looked up directly here, not through ButterKnife.
         */
        public DateViewHolder(View view) {
            super(view);
            dateText = (TextView) view.findViewById(R.id.tv_date);
        }

        @Override
        protected void onBaseBindView(BaseByViewHolder<BrowserItem> holder,
                         BrowserItem item, int position) {
            DateViewHolder dateViewHolder = (DateViewHolder) holder;
            dateViewHolder.dateText.setVisibility(View.VISIBLE);
            // The date is read from items at the position, not from the item argument, and that
            // entry must be a DateHeader.
            DateHeader dateItem = (DateHeader) items.get(position);
            dateViewHolder.dateText.setText(dateItem.date);
        }
    }

}
