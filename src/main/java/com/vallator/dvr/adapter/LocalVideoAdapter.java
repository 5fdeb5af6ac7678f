/*
 * Shows a grid of media files grouped under date headers, where each item's itemType picks the row
 * kind: 1 for a date header, 2 for a file cell. A file cell shows a thumbnail, an optional
 * selection icon, a download badge, and size and time text. Which of these appear depends on the
 * mode and the flags. Taps and long presses go to listeners with the bind-time position and the
 * file. updateItems refills the list passed to the constructor in place.
 */
package com.vallator.dvr.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vallator.dvr.R;
import com.vallator.dvr.utils.DateTimeUtils;
import com.vallator.dvr.utils.ScreenUtils;

import dvr.oneed.com.ait_wifi_lib.bean.BrowserItem;
import dvr.oneed.com.ait_wifi_lib.bean.DateHeader;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;

import java.util.List;

import me.jessyan.autosize.AutoSize;

/**
 * 本地视频列表适配器
 */
public class LocalVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;
    private List<BrowserItem> items;
    /**
     * Only the value 2 hides the description layout and the video flag. Every other value shows
     * them.
     */
    private int mode = 2;               //模式 1 视频模式 2 照片模式
    /**
     * When true, the download badge stays hidden even for files whose downLoadStatus is 1.
     */
    private boolean downloadStatusHidden;
    /**
     * When true, the size text also carries the time in parentheses, and the separate time text is
     * hidden.
     */
    private boolean sizeOnly = false;

    private int itemWidth;

    public LocalVideoAdapter(List<BrowserItem> items, Activity activity, OnItemClickListener clickListener) {
        this.items = items;
        this.activity = activity;
        this.clickListener = clickListener;

        // Cell edge for a four-column grid with five 2 dp gaps. Example: a 1080 px screen where 2
        // dp is 6 px gives (1080 - 30) / 4 = 262 px, since integer division drops the half.
        itemWidth = (ScreenUtils.getScreenWidth(activity) - com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(activity, 2) * 5) / 4;
    }

    private BrowserItem getItem(int position) {
        return items.get(position);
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
        // Re-applies AutoSize density scaling against a design 750 units wide before the row is
        // bound.
        AutoSize.autoConvertDensity(activity, 750, true);
        if (viewHolder instanceof VideoViewHolder) {
            final VideoViewHolder holder = (VideoViewHolder) viewHolder;
            final FileBrowser browser = (FileBrowser) getItem(position);
            if (browser.downLoadStatus == 1 && !downloadStatusHidden) {
                holder.downloadStatusText.setVisibility(View.VISIBLE);
            } else {
                holder.downloadStatusText.setVisibility(View.GONE);
            }
            ViewGroup.LayoutParams layoutParams = holder.frame.getLayoutParams();
            // Sets the frame's height to the computed column width, so cells are as tall as one
            // column is wide.
            layoutParams.height = itemWidth;
            // The local file path takes priority over the thumbnail path. When both are empty, no
            // image load is started.
            if (!TextUtils.isEmpty(browser.filePath)) {
                Glide.with(activity).asBitmap().load(browser.filePath)
                        .into(holder.thumbnail);
            } else if (!TextUtils.isEmpty(browser.thumbPath)) {
                Glide.with(activity).asBitmap().load(browser.thumbPath)
                        .into(holder.thumbnail);
            }
            // The selector icon shows only while selection is on, and then reflects the item's
            // selected flag.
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

            if (mode == 2) {
                holder.descriptionLayout.setVisibility(View.GONE);
            } else {
                // Example: size 12MB with time 00:30 gives the text 12MB(00:30). An empty size
                // hides the text but keeps its space, because it uses INVISIBLE.
                if (sizeOnly) {
                    if (!TextUtils.isEmpty(browser.sSize)) {
                        holder.videoSizeText.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(browser.sTime)) {
                            holder.videoSizeText.setText(String.format("%s(%s)", browser.sSize, browser.sTime));
                        } else {
                            holder.videoSizeText.setText(browser.sSize);
                        }
                    } else {
                        holder.videoSizeText.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (!TextUtils.isEmpty(browser.sSize)) {
                        holder.videoSizeText.setVisibility(View.VISIBLE);
                        holder.videoSizeText.setText(browser.sSize);
                    } else {
                        holder.videoSizeText.setVisibility(View.INVISIBLE);
                    }
                }

            }

            // Both handlers keep the position from this bind. If rows move without being rebound,
            // the listener gets that old value rather than the current position.
            holder.frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(v, position, browser);
                    }
                }
            });

            holder.frame.setOnLongClickListener(view -> {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(view, position, browser);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            });

            if (mode == 2) {
                holder.videoFlagIcon.setVisibility(View.GONE);
            } else {
                holder.videoFlagIcon.setVisibility(View.VISIBLE);
            }


            // The time text is formatted from createTime by DateTimeUtils unless sizeOnly is set.
            if (sizeOnly) {
                holder.timeText.setVisibility(View.GONE);
            } else {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(DateTimeUtils.formatHourMinuteSecond(browser.createTime));
            }

        } else if (viewHolder instanceof DateViewHolder) {
            final DateViewHolder dateViewHolder = (DateViewHolder) viewHolder;
            final DateHeader header = (DateHeader) getItem(position);
            dateViewHolder.dateText.setText(header.date);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view types 1 and 2 get a holder. Because bind casts according to the holder kind, a
        // type 2 item must be a FileBrowser and a type 1 item a DateHeader.
        if (viewType == 2) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_item_local_video, parent, false);
            return new VideoViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(activity).inflate(R.layout.media_item_date, parent, false);
            return new DateViewHolder(view);
        } else {
            return null;
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * The new mode shows only when rows are bound again.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * A null list is ignored, and an empty one clears the grid. The constructor's list is refilled
     * in place and all rows are redrawn.
     */
    public void updateItems(List<BrowserItem> browsers) {
        if (browsers != null) {
            this.items.clear();
            this.items.addAll(browsers);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Takes effect on the next bind; no redraw is requested here.
     */
    public void setDownloadStatusHidden(boolean downloadStatusHidden) {
        this.downloadStatusHidden = downloadStatusHidden;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, FileBrowser browserItem);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position, FileBrowser browserItem);
    }

    /**
     * Looks up each child view once, so binding does not search the layout again.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        FrameLayout frame;
        ImageView selectorIcon;
        ImageView videoFlagIcon;
        ImageView thumbnail;
        TextView timeText;          //视频时间
        TextView downloadStatusText;
        View descriptionLayout;
        TextView videoSizeText;

        public VideoViewHolder(View itemView) {
            super(itemView);
            frame = (FrameLayout) itemView.findViewById(R.id.mFrameLayout);
            thumbnail = (ImageView) itemView.findViewById(R.id.iv_media_image);
            selectorIcon = (ImageView) itemView.findViewById(R.id.iv_selector);
            videoFlagIcon = (ImageView) itemView.findViewById(R.id.iv_video_flag);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            downloadStatusText = (TextView) itemView.findViewById(R.id.tv_download_status);
            descriptionLayout = itemView.findViewById(R.id.ll_video_description);
            videoSizeText = (TextView) itemView.findViewById(R.id.tv_video_size);
        }
    }

    public class DateViewHolder extends RecyclerView.ViewHolder {

        TextView dateText;

        public DateViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
