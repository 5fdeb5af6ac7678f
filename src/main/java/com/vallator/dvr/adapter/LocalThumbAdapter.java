/*
 * Shows a list of thumbnails, each captioned with its hour and minute, and reports taps to an
 * OnThumbClickListener as positions. The item at LocalVideoActivity.currentPosition gets an inset.
 * For each item, onBindViewHolder tries image sources in order: an image-type filePath, an
 * image-type thumbPath, a D160-specific check, any thumbPath, and finally loadThumbnail.
 * loadThumbnail either shows a cached file from the thumbnails directory or starts a
 * ThumbnailLoadTask. That task downloads the image over HTTP, saves it under the cache path and
 * redraws the list, so the next bind finds the file. Pending downloads sit in a static map keyed
 * by cache path, shared by all instances, and the map also drives DvrApp.thumbnailsLoading.
 */
package com.vallator.dvr.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.vallator.dvr.R;
import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.constant.AppConstants;
import com.vallator.dvr.ui.ijk.LocalVideoActivity;
import com.vallator.dvr.ui.widget.CenterCropImageTarget;
import com.vallator.dvr.utils.BitmapUtils;
import com.vallator.dvr.utils.DateTimeUtils;
import com.vallator.dvr.utils.FileUtils;

import dvr.oneed.com.ait_wifi_lib.api.FileOperation;
import dvr.oneed.com.ait_wifi_lib.bean.BrowserItem;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalThumbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Pending downloads keyed by cache path. Being static, it lets two adapters that ask for the
     * same thumbnail start only one task. It is touched only in loadThumbnail and onPostExecute,
     * and both run on the main thread.
     */
    private static Map<String, ThumbnailLoadTask> taskMap;

    static {
        taskMap = new HashMap<>();
    }

    private final int itemMargin;
    private Context context;
    private List<BrowserItem> browsers;
    private int thumbSize;
    private int topMargin;
    private int textSize;
    // 2 shows the photo placeholder, any other value the video placeholder
    private int mode = 2;

    public LocalThumbAdapter(Context context, List<BrowserItem> browsers) {
        this.context = context;
        this.browsers = browsers;
        // Sizes are converted to pixels once, here. At a density of 2.0 the image side is about
        // 200px, the caption top margin 16px and the inset 6px.
        thumbSize = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(context, 100.0F);
        topMargin = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(context, 8.0F);
        textSize = com.lcodecore.tkrefreshlayout.utils.DensityUtil.sp2px(context, 16.0F);
        itemMargin = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(context, 3.0F);
    }

    @Override
    public int getItemViewType(int position) {
        // Always 2, so every item takes the thumbnail branch of onBindViewHolder.
        return 2;
    }

    @Override
    public int getItemCount() {
        return browsers.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        IVViewHolder holder = (IVViewHolder) viewHolder;
        holder.tv_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        RelativeLayout.LayoutParams tv_params = (RelativeLayout.LayoutParams) holder.tv_time.getLayoutParams();
        tv_params.topMargin = topMargin;
        RelativeLayout.LayoutParams iv_params = (RelativeLayout.LayoutParams) holder.iv.getLayoutParams();
        // The thumbnail is a square with thumbSize on each side.
        iv_params.width = iv_params.height = thumbSize;
        holder.tv_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // The item matching LocalVideoActivity.currentPosition gets an inset on all sides. Every
        // other item has its margins reset, which matters because holders are reused.
        if (LocalVideoActivity.currentPosition == position) {
            iv_params.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
        } else {
            iv_params.setMargins(0, 0, 0, 0);
        }
        // Every item must be a FileBrowser for this cast.
        final FileBrowser browser = (FileBrowser) browsers.get(position);
        if (getItemViewType(position) == 2) {

            // Extensions are compared in lower case, so a path ending in .JPG also counts. An
            // image file is shown directly rather than through its thumbnail.
            if (null != browser.filePath && (browser.filePath.toLowerCase().endsWith(".jpg") || browser.filePath.toLowerCase().endsWith(".jpeg") || browser.filePath.toLowerCase().endsWith(".png"))) {
                RequestBuilder<Bitmap> bitmapTypeRequest =
                        Glide.with(context)
                                .asBitmap()
                                .load(browser.filePath)
                                .placeholder(mode == 2 ? R.drawable.empty_photo : R.drawable.empty_video);
                bitmapTypeRequest.centerCrop().into(holder.iv);
            } else if (null != browser.thumbPath && (browser.thumbPath.toLowerCase().endsWith(".jpg") || browser.thumbPath.toLowerCase().endsWith(".jpeg") || browser.thumbPath.toLowerCase().endsWith(".png"))) {
                RequestBuilder<Bitmap> bitmapTypeRequest =
                        Glide.with(context)
                                .asBitmap()
                                .load(browser.thumbPath)
                                .placeholder(mode == 2 ? R.drawable.empty_photo : R.drawable.empty_video);
                bitmapTypeRequest.centerCrop().into(holder.iv);
            } else if (null != DvrApp.deviceType && DvrApp.deviceType.contains("D160")) {
                File file = new File(browser.filePath);
                if (file.exists()) {
                    RequestBuilder<Bitmap> bitmapTypeRequest =
                            Glide.with(context)
                                    .asBitmap()
                                    .load(browser.thumbPath)
                                    .placeholder(mode == 2 ? R.drawable.empty_photo : R.drawable.empty_video);
                    bitmapTypeRequest.centerCrop().into(holder.iv);
                } else {
                    loadThumbnail(position, browser, holder.iv);
                }

            } else if (null != browser.thumbPath) {
                RequestBuilder<Bitmap> bitmapTypeRequest =
                        Glide.with(context)
                                .asBitmap()
                                .load(browser.thumbPath)
                                .placeholder(mode == 2 ? R.drawable.empty_photo : R.drawable.empty_video);
                bitmapTypeRequest.centerCrop().into(holder.iv);
            } else {
                // With no thumbPath and no image filePath, loadThumbnail falls back to the file
                // name.
                loadThumbnail(position, browser, holder.iv);
            }
        } else {
            holder.iv.setImageResource(R.mipmap.icon_text_browsing);
        }
        // The listener reads the position back from the tag set here at bind time.
        holder.rl.setTag(position);
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick((int) v.getTag());
                }
            }
        });
        holder.tv_time.setText(DateTimeUtils.formatHourMinute(browser.createTime));
    }


    @NonNull
    @Override
    public IVViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_tencent_adapter, viewGroup, false);
        return new IVViewHolder(view);
    }

    public class IVViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv)
        ImageView iv;
        @BindView(R.id.rl)
        RelativeLayout rl;
        @BindView(R.id.tv_time)
        TextView tv_time;

        public IVViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private void loadThumbnail(int position, final FileBrowser browser, final ImageView view) {
        // Items without thumbPath fall back to fileName. The item keeps its own thumbPath, so the
        // rebind after a download takes this branch again and finds the cached file.
        String thumbPath = TextUtils.isEmpty(browser.thumbPath) ? browser.fileName : browser.thumbPath;
        // The cache path is thumbnailsDir plus the file name of the source path, passed through
        // FileOperation.toThumbPath. That one string is the taskMap key, the save target and the
        // file loaded below.
        String localThumbPath = AppConstants.thumbnailsDir + File.separator + FileUtils.getFileName(thumbPath);
        final String localThumbUrl = FileOperation.getInstance().toThumbPath(localThumbPath);
        // A download starts only when the item has never had a thumbnail and the cache file is
        // missing. If a download for the same path is already pending, the call does nothing, and
        // the view keeps what it shows until the redraw.
        if (!browser.hadThumbnail && !FileUtils.isExistingPath(localThumbUrl)) {
            if (!taskMap.containsKey(localThumbUrl)) {
                ThumbnailLoadTask downLoadTask = new ThumbnailLoadTask(browser, thumbPath, localThumbUrl);
                taskMap.put(localThumbUrl, downLoadTask);
                downLoadTask.execute();
            }
        } else {
            RequestBuilder<Bitmap> bitmapTypeRequest =
                    Glide.with(context)
                            .asBitmap()
                            .load(localThumbUrl)
                            .placeholder(mode == 2 ? R.drawable.empty_photo : R.drawable.empty_video);
            // Loads into a CenterCropImageTarget wrapping the view, not into the view itself, and
            // without a fade.
            bitmapTypeRequest.centerCrop().dontAnimate().into(new CenterCropImageTarget(view));
            // Marking the item lets later binds skip the file check and go straight to the cached
            // path.
            browser.hadThumbnail = true;
        }
    }

    public void setOnItemClickListener(OnThumbClickListener listener) {
        this.clickListener = listener;
    }

    private OnThumbClickListener clickListener;

    public interface OnThumbClickListener {
        /**
         * Called with the adapter position saved in the row's tag; the returned Void is not used
         * here.
         */
        public Void onItemClick(int pos);
    }

    class ThumbnailLoadTask extends AsyncTask<String, Void, Bitmap> {

        private FileBrowser browser;
        private String url;
        private String cachePath;

        public ThumbnailLoadTask(FileBrowser browser, String thumbPath, String cachePath) {
            this.browser = browser;
            // A jpg or jpeg file is downloaded whole from filePath. Anything else, png included,
            // uses the thumbPath passed in, which may be the file name.
            if (browser.filePath.toLowerCase().endsWith(".jpg") || browser.filePath.toLowerCase().endsWith(".jpeg")) {
                this.url = browser.filePath;
            } else {
                this.url = thumbPath;
            }
            this.cachePath = cachePath;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // thumbnailsLoading stays true while any thumbnail task is pending. The last task to
            // finish clears it in onPostExecute.
            DvrApp.thumbnailsLoading = true;
            Bitmap bitmap = downloadBitmap(url);
            if (bitmap != null) {
                // Only a decoded bitmap is saved, so a failed download leaves no cache file and a
                // later bind tries again.
                BitmapUtils.saveBitmap(bitmap, cachePath);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                // hadThumbnail is set only on success. notifyDataSetChanged rebinds every row, and
                // this item's next loadThumbnail call takes the cached branch.
                browser.hadThumbnail = true;
                notifyDataSetChanged();
            }
            // The key is removed on failure too, so the same path can be requested again.
            taskMap.remove(cachePath);
            // Clears the loading flag once no task remains in the shared map.
            if (taskMap.size() <= 0) {
                DvrApp.thumbnailsLoading = false;
            }
        }

        // 根据url下载图片
        private Bitmap downloadBitmap(String url) {
            HttpURLConnection urlConnection = null;
            Bitmap bitmap = null;
            try {
                URL uri = new URL(url);
                urlConnection = (HttpURLConnection) uri.openConnection();
                // Connecting and reading each wait at most 10 seconds.
                urlConnection.setConnectTimeout(10000);
                urlConnection.setReadTimeout(10000);
                InputStream in = urlConnection.getInputStream();
                // decodeStream returns null for data it cannot decode, and any exception above is
                // printed and also yields null, so the caller sees every failure as null.
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (urlConnection != null) {
                    // The connection is closed whether or not decoding succeeded.
                    urlConnection.disconnect();
                }
            }
            return bitmap;
        }
    }

    /**
     * Affects only the placeholder of binds made after the call; nothing is redrawn here.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
