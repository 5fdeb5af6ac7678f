/*
 * Shows a list of media entries in a RecyclerView: date headers, one image or text row per
 * FileBrowser item, and a load-more footer whose look follows loadState. Image rows hand a .jpg,
 * .jpeg or .png file or thumb path straight to Glide. Otherwise loadThumbnail uses a cached
 * thumbnail file, or queues a ThumbnailTask that downloads the picture over HTTP and saves it to
 * that cache path. The queue is a static map shared by every instance and runs one task at a time:
 * each finished task removes itself and posts a delayed message whose handler starts the next.
 * DvrApp.thumbnailsLoading records whether such a chain is running.
 */
package com.vallator.dvr.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vallator.dvr.R;
import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.constant.AppConstants;
import com.vallator.dvr.ui.widget.CenterCropImageTarget;
import com.vallator.dvr.utils.BitmapUtils;
import com.vallator.dvr.utils.DateTimeUtils;
import com.vallator.dvr.utils.FileUtils;
import com.vallator.dvr.utils.LogUtils;
import com.vallator.dvr.utils.SharedPrefsUtils;

import dvr.oneed.com.ait_wifi_lib.api.FileOperation;
import dvr.oneed.com.ait_wifi_lib.bean.BrowserItem;
import dvr.oneed.com.ait_wifi_lib.bean.DateHeader;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;

import me.jessyan.autosize.AutoSize;

public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Values returned by getItemViewType, which passes BrowserItem.itemType through unchanged
     * except that TYPE_IMAGE can turn into TYPE_TEXT_INFO; onCreateViewHolder builds holders for
     * DATE, IMAGE, TEXT_INFO and FOOTER.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_DATE = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_UNUSED = 3;
    public static final int TYPE_TEXT_INFO = 4;
    public static final int TYPE_FOOTER = 5;

    private static final String TAG = "DvrMediaAdapter";
    //load status
    private int loadState = 0;

    private List<BrowserItem> fileList;
    private Activity activity;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    /**
     * 2 selects the photo look: photo placeholder, no description block and no video flag; any
     * other value shows both and uses the video placeholder. Read at bind time only.
     */
    private int displayMode = 2;

    /**
     * When true, rows drop the time, ratio and length views and fold the duration into the size
     * text.
     */
    private boolean compactMode = false;

    /**
     * Static, so every MediaAdapter shares one queue, keyed by thumbnail cache path; LinkedHashMap
     * keeps insertion order, which makes thumbnails load in the order rows asked for them.
     */
    private static LinkedHashMap<String, ThumbnailTask> pendingTasks;

    /**
     * When true, the download badge stays hidden even for items whose downLoadStatus is 1.
     */
    private boolean hideDownloadStatus;

    /**
     * Assigned by each FooterViewHolder constructor from its arrow drawable, so it is the
     * animation of the most recently created footer.
     */
    AnimationDrawable loadingAnimation;

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so executeNextTask runs
     * on that thread; any message, whatever its content, advances the queue by one step.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            executeNextTask();
        }
    };

    /**
     * Starts the first queued task. A task already started is marked skipped, so a later pass
     * drops it instead of running it twice. Breaking right after the removal means the loop never
     * advances its iterator over the changed map. DvrApp.thumbnailsLoading stays true while a chain
     * is active and false once the queue is empty.
     */
    private void executeNextTask() {
        if (pendingTasks.size() > 0) {
            for (String path : pendingTasks.keySet()) {
                ThumbnailTask task = pendingTasks.get(path);
                if (task.isSkipped()) {
                    pendingTasks.remove(path);
                    executeNextTask();
                } else {
                    DvrApp.thumbnailsLoading = true;
                    task.execute();
                    task.setSkipped(true);
                }
                break;
            }
        } else {
            // Ending the chain here lets the next loadThumbnail call start a new one.
            DvrApp.thumbnailsLoading = false;
        }
    }

    /**
     * Unlike hasRunningTasks, this tolerates a map that was never created and leaves
     * DvrApp.thumbnailsLoading untouched.
     */
    public boolean hasPendingTasks() {
        return (pendingTasks != null && pendingTasks.size() > 0);
    }

    /**
     * datas is kept by reference and must not be null, since getItemCount and getItem use it
     * directly. Only the first instance creates the shared queue; later instances inherit whatever
     * tasks are still in it.
     */
    public MediaAdapter(List<BrowserItem> datas, Activity activity, OnItemClickListener clickListener) {
        this.fileList = datas;
        this.activity = activity;
        this.clickListener = clickListener;
        if (pendingTasks == null) {
            pendingTasks = new LinkedHashMap<>();
            pendingTasks.clear();
        }
    }

    @Override
    public int getItemCount() {
        return fileList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The preference is read on every call and defaults to true, so image items use the
        // thumbnail layout unless "is_image_text_browse" has been stored as false.
        if (getItem(position).itemType == TYPE_IMAGE) {
            if ((boolean) SharedPrefsUtils.get(activity, "is_image_text_browse", true)) {
                return TYPE_IMAGE;
            } else {
                return TYPE_TEXT_INFO;
            }
        } else {
            return getItem(position).itemType;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Reapplies AndroidAutoSize's density conversion to the activity before every bind, with
        // 750 as the design size and true making width the base side.
        AutoSize.autoConvertDensity(activity, 750, true);
        if (holder instanceof ImageViewHolder) {
            final ImageViewHolder imageHolder = (ImageViewHolder) holder;
            // Only TYPE_IMAGE items reach an ImageViewHolder, so such items must be FileBrowser
            // instances or this cast throws.
            final FileBrowser item = (FileBrowser) getItem(position);
            if (item.downLoadStatus == 1 && !hideDownloadStatus) {
                imageHolder.downloadStatusView.setVisibility(View.VISIBLE);
            } else {
                imageHolder.downloadStatusView.setVisibility(View.GONE);
            }
            // Source precedence, with extensions checked case-insensitively: an image filePath is
            // loaded directly, else an image thumbPath, else loadThumbnail. For example, a
            // filePath ending ".MP4" with a thumbPath ending ".JPG" loads the thumbPath.
            if (item.filePath != null && (item.filePath.toLowerCase().endsWith(".jpg")
                    || item.filePath.toLowerCase().endsWith(".jpeg") || item.filePath.toLowerCase().endsWith(".png"))) {
                Glide.with(activity).asBitmap().load(item.filePath)
                        .placeholder(displayMode == 2 ? R.drawable.empty_photo : R.drawable.empty_video)
                        .centerCrop()
                        .into(imageHolder.thumbnailView);
            } else if (item.thumbPath != null && (item.thumbPath.toLowerCase().endsWith(".jpg")
                    || item.thumbPath.toLowerCase().endsWith(".jpeg") || item.thumbPath.toLowerCase().endsWith(".png"))) {
                Glide.with(activity).asBitmap().load(item.thumbPath)
                        .placeholder(displayMode == 2 ? R.drawable.empty_photo : R.drawable.empty_video)
                        .centerCrop()
                        .into(imageHolder.thumbnailView);
            } else {
                loadThumbnail(position, item, imageHolder.thumbnailView);
            }

            // The path is upper-cased and the first match wins, in the order F., M., R., CH1, CH2,
            // CH3, CH01, CH02, CH03. For example, ".../0001F.MP4" shows "F", while a path
            // containing none of them hides the tag.
            String filePath = item.getFilePath();
            if (filePath != null) {
                imageHolder.frmView.setVisibility(View.VISIBLE);
                filePath = filePath.toUpperCase();
                if (filePath.contains("F.")) {
                    imageHolder.frmView.setText("F");
                } else if (filePath.contains("M.")) {
                    imageHolder.frmView.setText("M");
                } else if (filePath.contains("R.")) {
                    imageHolder.frmView.setText("R");
                } else if (filePath.contains("CH1")) {
                    imageHolder.frmView.setText("CH1");
                } else if (filePath.contains("CH2")) {
                    imageHolder.frmView.setText("CH2");
                } else if (filePath.contains("CH3")) {
                    imageHolder.frmView.setText("CH3");
                } else if (filePath.contains("CH01")) {
                    imageHolder.frmView.setText("CH01");
                } else if (filePath.contains("CH02")) {
                    imageHolder.frmView.setText("CH02");
                } else if (filePath.contains("CH03")) {
                    imageHolder.frmView.setText("CH03");
                } else {
                    imageHolder.frmView.setVisibility(View.GONE);
                }
            } else {
                imageHolder.frmView.setVisibility(View.GONE);
            }

            // showSelector switches the row into selection mode, and selector picks the checked or
            // unchecked icon.
            if (item.showSelector) {
                imageHolder.selectorView.setVisibility(View.VISIBLE);
                if (item.selector) {
                    imageHolder.selectorView.setImageResource(R.mipmap.image_selected);
                } else {
                    imageHolder.selectorView.setImageResource(R.mipmap.image_unselected);
                }
            } else {
                imageHolder.selectorView.setVisibility(View.GONE);
            }
            // The description block only exists outside displayMode 2, and inside it compactMode
            // chooses between one combined size line and separate ratio, length and size views.
            if (displayMode == 2) {
                imageHolder.descLayout.setVisibility(View.GONE);
            } else {
                if (compactMode) {
                    imageHolder.ratioView.setVisibility(View.GONE);
                    imageHolder.lengthView.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(item.sSize)) {
                        imageHolder.sizeView.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(item.sTime)) {
                            // With sSize "12MB" and sTime "00:30" this shows "12MB(00:30)"; with
                            // no sTime it shows just "12MB".
                            imageHolder.sizeView.setText(String.format("%s(%s)", item.sSize, item.sTime));
                        } else {
                            imageHolder.sizeView.setText(item.sSize);
                        }
                    } else {
                        imageHolder.sizeView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    //tvVideoRatio: 没有分辨率信息时不显示
                    if (!TextUtils.isEmpty(item.getVideoRatio()) && DvrApp.selectedIndex != 8) {
                        imageHolder.ratioView.setVisibility(View.VISIBLE);
                        imageHolder.ratioView.setText(item.getVideoRatio());
                    } else {
                        imageHolder.ratioView.setVisibility(View.GONE);
                    }
                    // INVISIBLE keeps the empty view's space in the layout, unlike the GONE used
                    // for the ratio.
                    if (!TextUtils.isEmpty(item.sTime)) {
                        imageHolder.lengthView.setVisibility(View.VISIBLE);
                        imageHolder.lengthView.setText(item.sTime);
                    } else {
                        imageHolder.lengthView.setVisibility(View.INVISIBLE);
                    }
                    if (!TextUtils.isEmpty(item.sSize)) {
                        imageHolder.sizeView.setVisibility(View.VISIBLE);
                        imageHolder.sizeView.setText(item.sSize);
                    } else {
                        imageHolder.sizeView.setVisibility(View.INVISIBLE);
                    }
                }
            }
            // The click listener is read when the click happens, but position and item are fixed
            // at bind time.
            imageHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(v, position, item);
                    }
                }
            });
            // Returning true consumes the long press even when no listener is set, so no ordinary
            // click follows it.
            imageHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        longClickListener.onItemLongClick(v, position, item);
                    }
                    return true;
                }
            });
            if (displayMode == 2) {
                imageHolder.videoFlagView.setVisibility(View.GONE);
            } else {
                imageHolder.videoFlagView.setVisibility(View.VISIBLE);
            }
            // createTime is only formatted when the time view is shown.
            if (compactMode) {
                imageHolder.timeView.setVisibility(View.GONE);
            } else {
                imageHolder.timeView.setVisibility(View.VISIBLE);
                imageHolder.timeView.setText(DateTimeUtils.formatHourMinuteSecond(item.createTime));
            }

            // Hidden on every bind, whatever the item's state.
            imageHolder.downloadDescView.setVisibility(View.GONE);
        } else if (holder instanceof DateViewHolder) {
            DateViewHolder dateViewHolder = (DateViewHolder) holder;
            DateHeader item = (DateHeader) getItem(position);
            // Every '-' in the header date becomes '/'.
            dateViewHolder.dateView.setText(item.date.replace("-", "/"));
        } else if (holder instanceof FooterViewHolder) {
            final FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // States 0 and 3 hide the footer and stop the arrow animation; 2 shows the arrow,
            // starts the animation and shows the pull-up hint; 1 and 5 show the footer with the
            // progress bar hidden and leave the arrow, hint and animation as they were. Any other
            // state leaves the footer unchanged.
            switch (loadState) {
                case 0:
                    footerViewHolder.rootView.setVisibility(View.GONE);
                    loadingAnimation.stop();
                    break;
                case 2:
                    footerViewHolder.rootView.setVisibility(View.VISIBLE);
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.arrowView.setVisibility(View.VISIBLE);
                    loadingAnimation.start();
                    footerViewHolder.tipView.setText(activity.getResources().getString(R.string.pull_up_loading_more));
                    break;
                case 3:
                    loadingAnimation.stop();
                    footerViewHolder.rootView.setVisibility(View.GONE);
                    break;
                case 1:
                    footerViewHolder.rootView.setVisibility(View.VISIBLE);
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    break;
                case 5:
                    footerViewHolder.rootView.setVisibility(View.VISIBLE);
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    break;
            }
        } else if (holder instanceof TextInfoViewHolder) {
            //显示文件名称，大小，时间
            TextInfoViewHolder textInfoViewHolder = (TextInfoViewHolder) holder;
            final FileBrowser fileBrowser = (FileBrowser) getItem(position);
            // lastIndexOf gives -1 when there is no '/', so substring(0) keeps the whole path;
            // "/DCIM/A.MP4" becomes "A.MP4".
            int index = fileBrowser.getFilePath() != null ? fileBrowser.getFilePath().lastIndexOf("/") : -1;
            String name = fileBrowser.getFilePath() != null ? fileBrowser.getFilePath().substring(index + 1) : "";
            textInfoViewHolder.fileNameView.setText(name);

            if (!TextUtils.isEmpty(fileBrowser.sSize)) {
                textInfoViewHolder.fileSizeView.setText("" + fileBrowser.sSize);
                textInfoViewHolder.fileSizeView.setVisibility(View.VISIBLE);
            } else {
                textInfoViewHolder.fileSizeView.setVisibility(View.INVISIBLE);
            }

            // A null createTime shows an empty string instead of throwing.
            textInfoViewHolder.fileTimeView.setText(fileBrowser.createTime != null ? fileBrowser.createTime.replace("-", "/") : "");

            String filePath = fileBrowser.getFilePath();
            if (filePath != null) {
                textInfoViewHolder.frmView.setVisibility(View.VISIBLE);
                filePath = filePath.toUpperCase();
                if (filePath.contains("F.")) {
                    textInfoViewHolder.frmView.setText("F");
                } else if (filePath.contains("M.")) {
                    textInfoViewHolder.frmView.setText("M");
                } else if (filePath.contains("R.")) {
                    textInfoViewHolder.frmView.setText("R");
                } else if (filePath.contains("CH1")) {
                    textInfoViewHolder.frmView.setText("CH1");
                } else if (filePath.contains("CH2")) {
                    textInfoViewHolder.frmView.setText("CH2");
                } else if (filePath.contains("CH3")) {
                    textInfoViewHolder.frmView.setText("CH3");
                } else if (filePath.contains("CH01")) {
                    textInfoViewHolder.frmView.setText("CH01");
                } else if (filePath.contains("CH02")) {
                    textInfoViewHolder.frmView.setText("CH02");
                } else if (filePath.contains("CH03")) {
                    textInfoViewHolder.frmView.setText("CH03");
                } else {
                    textInfoViewHolder.frmView.setVisibility(View.GONE);
                }
            } else {
                textInfoViewHolder.frmView.setVisibility(View.GONE);
            }
            if (fileBrowser.showSelector) {
                textInfoViewHolder.selectorView.setVisibility(View.VISIBLE);
                if (fileBrowser.selector) {
                    textInfoViewHolder.selectorView.setImageResource(R.mipmap.image_selected);
                } else {
                    textInfoViewHolder.selectorView.setImageResource(R.mipmap.image_unselected);
                }
            } else {
                textInfoViewHolder.selectorView.setVisibility(View.GONE);
            }

            if (fileBrowser.downLoadStatus == 1 && !hideDownloadStatus) {
                textInfoViewHolder.downloadStatusView.setVisibility(View.VISIBLE);
            } else {
                textInfoViewHolder.downloadStatusView.setVisibility(View.GONE);
            }

            // In this layout the listeners sit on itemLayout rather than on itemView, with the
            // same bind-time position and item capture as image rows.
            textInfoViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(v, position, fileBrowser);
                    }
                }
            });

            textInfoViewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        longClickListener.onItemLongClick(v, position, fileBrowser);
                    }
                    return true;
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The TEXT_INFO layout is inflated from the parent's context; the other layouts are
        // inflated from the activity.
        if (viewType == TYPE_IMAGE) {
            View view = LayoutInflater.from(activity)
                    .inflate(R.layout.dvr_media_item_image, parent, false);
            return new ImageViewHolder(view);
        } else if (viewType == TYPE_DATE) {
            //加载文字日期的布局
            View view = LayoutInflater.from(activity)
                    .inflate(R.layout.media_item_date, parent, false);
            return new DateViewHolder(view);
        } else if (viewType == TYPE_TEXT_INFO) {
            //加载文字信息的布局
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_image_text_info, parent, false);
            return new TextInfoViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(activity).inflate(R.layout.media_item_footer, parent, false);
            return new FooterViewHolder(view);
        }
        return null;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    private BrowserItem getItem(int position) {
        return fileList.get(position);
    }

    /**
     * The listener field is read inside each long-click callback, so a new listener also applies
     * to rows already bound.
     */
    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * No notify call is made; the new mode shows only on rows bound afterwards.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, FileBrowser fileBrowser);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position, FileBrowser fileBrowser);
    }

    /**
     * 取消所有任务
     */
    public void cancelAllTasks() {
        // cancel(false) does not interrupt a download already running, but a cancelled AsyncTask
        // skips onPostExecute, so no further handler message is posted and the chain stops.
        // Because the queue is static, this also clears tasks queued by other adapters.
        if (pendingTasks != null) {
            for (ThumbnailTask task : pendingTasks.values()) {
                task.cancel(false);
            }
            pendingTasks.clear();
        }
        DvrApp.thumbnailsLoading = false;
    }

    /**
     * Also sets DvrApp.thumbnailsLoading from the queue size, so calling it can restart or end what
     * loadThumbnail considers an active chain.
     */
    public boolean hasRunningTasks() {
        // pendingTasks is non-null here only after some MediaAdapter has been constructed.
        LogUtils.d(pendingTasks.size() + "------isExitTask");
        if (pendingTasks.size() > 0) {
            DvrApp.thumbnailsLoading = true;
            return true;
        } else {
            DvrApp.thumbnailsLoading = false;
            return false;
        }
    }

    /**
     * A null list is ignored. The list passed to the constructor is cleared and refilled in place,
     * so anyone holding that list sees the new contents; passing that same list would empty it
     * before addAll copies from it.
     */
    public void refreshData(List<BrowserItem> list) {
        if (list != null) {
            fileList.clear();
            fileList.addAll(list);
            Log.i(TAG, "refreshData: dataList---" + list.size());
            notifyDataSetChanged();
        }
    }

    /**
     * 更新缩略图
     */
    private void loadThumbnail(int position, FileBrowser item, ImageView ivThumbnail) {
        // An empty thumbPath is replaced with fileName and written back into the item, so later
        // binds and the task use that value.
        if (TextUtils.isEmpty(item.thumbPath)) {
            item.thumbPath = item.fileName;
        }
        String thumbFileName = AppConstants.thumbnailsDir + File.separator + FileUtils.getFileName(item.thumbPath);
        String thumbPath = FileOperation.getInstance().toThumbPath(thumbFileName);
        // hadThumbnail skips the file-existence check once a thumbnail is known to be in the
        // cache.
        if (item.hadThumbnail || FileUtils.isExistingPath(thumbPath)) {
            Glide.with(activity).asBitmap().load(thumbPath)
                    .placeholder(displayMode == 2 ? R.drawable.empty_photo : R.drawable.empty_video)
                    .centerCrop()
                    .dontAnimate().
                    into(new CenterCropImageTarget(ivThumbnail));
            item.hadThumbnail = true;
        } else {
            ivThumbnail.setImageResource(displayMode == 2 ? R.drawable.empty_photo : R.drawable.empty_video);

            // The cache path doubles as the queue key, so a row bound repeatedly while its
            // download is pending queues only one task.
            if (!pendingTasks.containsKey(thumbPath)) {
                ThumbnailTask task = new ThumbnailTask(item, thumbPath, position);
                pendingTasks.put(thumbPath, task);
                // If a chain is already running it will reach the new task; otherwise this starts
                // one.
                if (!DvrApp.thumbnailsLoading) {
                    executeNextTask();
                }
            }
        }
    }

    /**
     * 加载缩略图
     */
    class ThumbnailTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * cachePath is both the save target and this task's key in pendingTasks; position is the
         * adapter position when the task was queued and is the row refreshed on success.
         */
        private FileBrowser browser;
        private String sourcePath;
        private String cachePath;
        private int position;
        /**
         * Set once the task has been started, so executeNextTask drops it instead of calling
         * execute a second time, which AsyncTask does not allow.
         */
        private boolean skipped;

        public ThumbnailTask(FileBrowser browser, String cachePath, int position) {
            this.browser = browser;
            // Only .jpg and .jpeg file paths are downloaded directly; every other item, .png
            // included, downloads from thumbPath.
            if (browser.filePath != null && (browser.filePath.toLowerCase().endsWith(".jpg") || browser.filePath.toLowerCase().endsWith(".jpeg"))) {
                this.sourcePath = browser.filePath;
            } else {
                this.sourcePath = browser.thumbPath;
            }
            this.cachePath = cachePath;
            this.position = position;

        }

        public boolean isSkipped() {
            return skipped;
        }

        public void setSkipped(boolean skipped) {
            this.skipped = skipped;
        }

        /**
         * The varargs are ignored because executeNextTask calls execute() with no arguments. The
         * bitmap is saved to the cache before returning, so the rebind after success finds the
         * file.
         */
        @Override
        protected Bitmap doInBackground(String... strings) {
            Bitmap bitmap = downloadBitmap(sourcePath);
            if (bitmap != null) {
                BitmapUtils.saveBitmap(bitmap, cachePath);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // notifyItemChanged rebinds the row; with hadThumbnail now true, loadThumbnail loads
            // the saved file through Glide. A failed download leaves the flag false, so a later
            // bind queues the item again.
            if (bitmap != null) {
                browser.hadThumbnail = true;
                notifyItemChanged(position);
            }
            // Removing the task before posting the delay means the next executeNextTask starts a
            // different entry. The delay is 300 ms when DvrApp.dvrPassword contains "N316_ALD" and
            // 200 ms otherwise.
            pendingTasks.remove(cachePath);
            String password = DvrApp.dvrPassword;
            if (password != null && password.contains("N316_ALD")) {
                refreshHandler.sendEmptyMessageDelayed(0, 300);
            } else {
                refreshHandler.sendEmptyMessageDelayed(0, 200);
            }
        }

        // bitmap使用后要记得释放，防止内存占用，而导致出现OOM（memory out）
        private Bitmap downloadBitmap(String urls) {
            Log.d("thumb", "下载缩略图--->" + urls);
            Bitmap bitmap = null;
            HttpURLConnection con = null;
            try {
                // Every failure, whether a malformed URL, a timeout, an HTTP error or an
                // undecodable stream, is printed and returns null.
                URL url = new URL(urls);
                con = (HttpURLConnection) url.openConnection();
                // Both connect and read time out after 2 seconds, which bounds how long one entry
                // can hold up the one-at-a-time queue.
                con.setConnectTimeout(2 * 1000);
                con.setReadTimeout(2 * 1000);
                bitmap = BitmapFactory.decodeStream(con.getInputStream());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }
            return bitmap;
        }
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnailView;
        ImageView selectorView;
        /**
         * Holds the same view as RecyclerView.ViewHolder.itemView and hides that inherited field
         * inside this class.
         */
        View itemView;
        ImageView videoFlagView;
        TextView timeView;
        View coverView;
        TextView downloadStatusView;
        View descLayout;
        TextView ratioView;
        TextView lengthView;
        TextView sizeView;
        TextView downloadDescView;
        TextView frmView;

        public ImageViewHolder(View view) {
            super(view);
            itemView = view;
            thumbnailView = (ImageView) view.findViewById(R.id.iv_media_image);
            selectorView = (ImageView) view.findViewById(R.id.iv_selector);
            videoFlagView = (ImageView) view.findViewById(R.id.iv_video_flag);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            coverView = view.findViewById(R.id.item_cover);
            downloadStatusView = (TextView) view.findViewById(R.id.tv_download_status);
            descLayout = view.findViewById(R.id.ll_video_description);
            ratioView = (TextView) view.findViewById(R.id.tv_video_ratio);
            lengthView = (TextView) view.findViewById(R.id.tv_video_time_length);
            sizeView = (TextView) view.findViewById(R.id.tv_video_size);
            downloadDescView = view.findViewById(R.id.tv_download_desc);
            frmView = view.findViewById(R.id.tv_FRM);
        }

    }

    public class DateViewHolder extends RecyclerView.ViewHolder {
        TextView dateView;

        public DateViewHolder(View view) {
            super(view);
            dateView = (TextView) view.findViewById(R.id.tv_date);

        }

    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ProgressBar progressBar;
        TextView tipView;
        ImageView arrowView;

        public FooterViewHolder(View view) {
            super(view);
            rootView = view;
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            tipView = (TextView) view.findViewById(R.id.tv_load_more_tip);
            arrowView = (ImageView) view.findViewById(R.id.iv_down_arrow);
            // The arrow's drawable must be an AnimationDrawable, or this cast throws when a footer
            // is created.
            loadingAnimation = (AnimationDrawable) arrowView.getDrawable();
        }

    }

    /**
     * 设置隐藏下载状态
     */
    public void setHideDownloadStatus(boolean hideDownloadStatus) {
        this.hideDownloadStatus = hideDownloadStatus;
    }
    /**
     * Rebinds every row, not just the footer, so the footer picks up the new state.
     */
    public void setLoadState(int state) {
        loadState = state;
        notifyDataSetChanged();
    }

    /**
     * Holds the views of the text-only row used for image items when image-and-text browsing is
     * turned off.
     */
    private class TextInfoViewHolder extends RecyclerView.ViewHolder {

        TextView fileNameView;
        TextView frmView;
        TextView fileSizeView;
        TextView fileTimeView;
        RelativeLayout itemLayout;
        ImageView selectorView;
        TextView downloadStatusView;

        public TextInfoViewHolder(View inflate) {
            super(inflate);
            fileNameView = (TextView) inflate.findViewById(R.id.tv_file_name);
            fileSizeView = (TextView) inflate.findViewById(R.id.tv_file_size);
            frmView = (TextView) inflate.findViewById(R.id.tv_FRM);
            fileTimeView = (TextView) inflate.findViewById(R.id.tv_file_time);
            itemLayout = (RelativeLayout) inflate.findViewById(R.id.rl_item);
            selectorView = (ImageView) inflate.findViewById(R.id.iv_selector);
            downloadStatusView = (TextView) inflate.findViewById(R.id.tv_download_status);
        }
    }
}
