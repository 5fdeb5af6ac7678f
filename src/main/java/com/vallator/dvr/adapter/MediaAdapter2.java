/*
 * Shows a grid of photos or videos under date headers, choosing the row kind from each item's
 * itemType and loading thumbnails with Glide. The mode decides the placeholder and whether the
 * video badge and size text appear. Selection icons follow each file's flags. Taps and long
 * presses go to listeners with the bind-time position and the file, and updateItems refills the
 * constructor's list in place.
 */
package com.vallator.dvr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vallator.dvr.R;
import com.vallator.dvr.ui.widget.CenterCropImageTarget;

import dvr.oneed.com.ait_wifi_lib.bean.BrowserItem;
import dvr.oneed.com.ait_wifi_lib.bean.DateHeader;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;

import java.util.List;

/**
 * 图片适配器
 */
public class MediaAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;
    private List<BrowserItem> items;
    /**
     * Only 2 counts as photo mode. Any other value makes cells show the video badge and size and
     * use the video placeholder.
     */
    private int mode = 2;               //模式 1 视频模式 2 照片模式

    public MediaAdapter2(List<BrowserItem> items, Context context, OnItemClickListener clickListener) {
        this.items = items;
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).itemType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The item is fetched once. Bind assumes file items arrive in a MediaViewHolder and
        // DateHeader items in a DateViewHolder, as onCreateViewHolder pairs them by view type.
        BrowserItem item = getItem(position);
        if (viewHolder instanceof MediaViewHolder) {
            final MediaViewHolder holder = (MediaViewHolder) viewHolder;
            final FileBrowser browser = (FileBrowser) item;
            // The placeholder shown during loading matches the mode. dontAnimate turns off Glide's
            // transition, so the loaded bitmap replaces the placeholder directly.
            Glide.with(context).asBitmap().load(browser.filePath)
                    .placeholder(mode == 2 ? R.drawable.empty_photo : R.drawable.empty_video)
                    .centerCrop()
                    .dontAnimate()
                    .into(new CenterCropImageTarget(holder.thumbnail));
            // In selection mode the icon shows the selected or unselected image. Outside selection
            // mode, GONE removes the icon from the layout.
            if (browser.showSelector) {
                holder.selectorIcon.setVisibility(View.VISIBLE);
                if (browser.selector) {
                    holder.selectorIcon.setImageResource(R.mipmap.image_selected);
                } else {
                    holder.selectorIcon.setImageResource(R.mipmap.image_unselected);
                }
            } else {
                holder.selectorIcon.setVisibility(View.GONE);
            }

            // Both branches set visibility explicitly because holders are reused across binds. In
            // video mode the size text is refreshed from getVideoSize on every bind.
            if (mode == 2) {
                holder.videoFlagIcon.setVisibility(View.GONE);
                holder.videoSizeText.setVisibility(View.GONE);
            } else {
                holder.videoFlagIcon.setVisibility(View.VISIBLE);
                holder.videoSizeText.setVisibility(View.VISIBLE);
                holder.videoSizeText.setText(browser.getVideoSize());
            }

            // The handlers capture the position and file from this bind. When no listener is set,
            // the tap does nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(v, position, browser);
                    }
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (longClickListener != null) {
                        longClickListener.onItemLongClick(view, position, browser);
                    }

                    // Returning true consumes the long press, so the click handler does not also
                    // fire.
                    return true;
                }
            });
        } else if (viewHolder instanceof DateViewHolder) {
            final DateViewHolder holder = (DateViewHolder) viewHolder;
            final DateHeader header = (DateHeader) item;
            holder.dateText.setText(header.date);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unknown view types fall back to the image cell, so any item type other than 1 is bound
        // as a FileBrowser.
        if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.media_item_image, parent, false);
            return new MediaViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.media_item_date, parent, false);
            return new DateViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.media_item_image, parent, false);
            return new MediaViewHolder(view);
        }
    }

    private BrowserItem getItem(int position) {
        return items.get(position);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * The new mode applies when rows are next bound; no redraw is requested here.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void updateItems(List<FileBrowser> browsers) {
        // A null list is ignored; an empty list clears the adapter. The constructor's
        // list is refilled in place, so the caller's list changes too.
        if (browsers != null) {
            this.items.clear();
            this.items.addAll(browsers);
            this.notifyDataSetChanged();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, FileBrowser browserItem);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position, FileBrowser browserItem);
    }

    /**
     * Its itemView field holds the same view passed to the base constructor. Child views are
     * looked up once per holder.
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder {
        ImageView selectorIcon;
        ImageView videoFlagIcon;
        TextView videoSizeText;
        ImageView thumbnail;
        View itemView;

        public MediaViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            thumbnail = (ImageView) itemView.findViewById(R.id.iv_media_image);
            selectorIcon = (ImageView) itemView.findViewById(R.id.iv_selector);
            videoFlagIcon = (ImageView) itemView.findViewById(R.id.iv_video_flag);
            videoSizeText = (TextView) itemView.findViewById(R.id.tv_video_size);
        }
    }

    /**
     * Date header row. Its only text is set from DateHeader.date during bind.
     */
    public class DateViewHolder extends RecyclerView.ViewHolder {

        TextView dateText;

        public DateViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
