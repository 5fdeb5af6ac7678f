/*
 * Binds a list of FileBrowser entries to square image cells with a time label, and highlights the
 * cell at IJKBackPlayActivity.currentPosition with a small margin. Entries whose path ends in
 * .jpg, .jpeg or .png load straight through Glide. Others go through loadThumbnail, which either
 * shows a saved local thumbnail or queues a ThumbnailTask in the static cache map. processQueue
 * starts one queued task at a time and sets DvrApp.thumbnailsLoading. Each finished task removes
 * itself, rebinds its row when it got a bitmap, and 200 ms later starts the next task through
 * handler. Clicks report the bound position to the registered OnItemClickListener.
 */
package com.vallator.dvr.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import com.vallator.dvr.R;
import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.constant.AppConstants;
import com.vallator.dvr.ui.ijk.IJKBackPlayActivity;
import com.vallator.dvr.ui.widget.CenterCropImageTarget;
import com.vallator.dvr.utils.BitmapUtils;
import com.vallator.dvr.utils.DateTimeUtils;
import com.vallator.dvr.utils.FileUtils;
import com.vallator.dvr.utils.SharedPrefsUtils;

import dvr.oneed.com.ait_wifi_lib.api.FileOperation;
import dvr.oneed.com.ait_wifi_lib.bean.BrowserItem;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class IJKBackPlayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<BrowserItem> files;
    private OnItemClickListener listener;
    private final int itemMargin;
    /**
     * Download queue shared by every instance of this class, keyed by local thumbnail path;
     * insertion order decides which task processQueue starts next.
     */
    private static LinkedHashMap<String, ThumbnailTask> cache;
    private int itemWidth;
    private int topMargin;
    private int textSize;
    private int viewMode = 2; // 为2时使用图片占位图，否则使用视频占位图

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the adapter; each message just restarts processQueue after a task has finished.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            processQueue();
        }
    };

    public IJKBackPlayAdapter(Context context, List<BrowserItem> files) {
        this.context = context;
        this.files = files;
        // With a density factor of 2, 100dp gives about 200 px for the image side, 8dp about 16 px
        // above the label and 3dp about 6 px of highlight margin.
        itemWidth = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(context, 100f);
        topMargin = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(context, 8f);
        textSize = com.lcodecore.tkrefreshlayout.utils.DensityUtil.sp2px(context, 16f);
        itemMargin = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(context, 3f);
        // The map is static, so only the first adapter built creates it; later adapters join the
        // same queue, including tasks still pending from earlier ones.
        if (cache == null) {
            cache = new LinkedHashMap<>();
            cache.clear();
        }
    }

    /**
     * 处理下载缓存图片队列
     */
    private void processQueue() {
        // Only the oldest entry is examined. A task already marked running is dropped and the next
        // entry tried, since an AsyncTask can be executed only once. Otherwise it starts and is
        // marked running, so at most one task starts per call. An empty queue clears the global
        // flag, which lets loadThumbnail start the chain again.
        if (cache.size() > 0) {
            Iterator<String> iterator = cache.keySet().iterator();
            if (iterator.hasNext()) {
                String key = iterator.next();
                ThumbnailTask task = cache.get(key);
                if (task.isRunning()) {
                    cache.remove(key);
                    processQueue();
                } else {
                    // While this flag is true, loadThumbnail only adds entries, and the chain
                    // moves on solely through onPostExecute and handler.
                    DvrApp.thumbnailsLoading = true;
                    task.execute();
                    task.setRunning(true);
                }

            }
        } else {
            DvrApp.thumbnailsLoading = false;
        }
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public int getItemViewType(int position) {
        //默认文件管理列表或者大图形式
        if ((boolean) SharedPrefsUtils.get(context, "is_image_text_browse", true)) {
            return 2;
        } else {
            return 4;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        IVViewHolder ivViewHolder = (IVViewHolder) holder;
        RelativeLayout.LayoutParams flp = (RelativeLayout.LayoutParams) ivViewHolder.iv.getLayoutParams();
        // Both sides get itemWidth so the image is square; the layout parameters are changed in
        // place.
        flp.height = flp.width = itemWidth;
        ivViewHolder.tv_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // The cell at the activity's static position gets itemMargin on all four sides. Every
        // other cell is reset to zero, because a recycled holder may still carry margins from an
        // earlier bind.
        if (IJKBackPlayActivity.currentPosition == position) {
            flp.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
        } else {
            flp.setMargins(0, 0, 0, 0);
        }

        RelativeLayout.LayoutParams trlp = (RelativeLayout.LayoutParams) ivViewHolder.tv_time.getLayoutParams();
        trlp.topMargin = topMargin;

        FileBrowser browserItem = (FileBrowser) files.get(position);
        // Suffix checks ignore case, so "A.JPG" matches. A matching filePath is loaded as is;
        // failing that, a matching thumbPath; only then the local-or-download path.
        if (null != browserItem.filePath && (browserItem.filePath.toLowerCase().endsWith(".jpg") || browserItem.filePath.toLowerCase().endsWith(".jpeg") || browserItem.filePath.toLowerCase().endsWith(".png"))) {
            Glide.with(context).asBitmap().load(browserItem.filePath).placeholder(viewMode == 2 ? R.drawable.empty_photo : R.drawable.empty_video).centerCrop().into(ivViewHolder.iv);
        } else if (null != browserItem.thumbPath && (browserItem.thumbPath.toLowerCase().endsWith(".jpg") || browserItem.thumbPath.toLowerCase().endsWith(".jpeg") || browserItem.thumbPath.toLowerCase().endsWith(".png"))) {
            //加载文件缩略图片
            Glide.with(context).asBitmap().load(browserItem.thumbPath).placeholder(viewMode == 2 ? R.drawable.empty_photo : R.drawable.empty_video).centerCrop().into(ivViewHolder.iv);
        } else {
            //加载文件下载图片
            loadThumbnail(position, browserItem, ivViewHolder.iv);
        }

        // The position is stored as a tag at bind time and read back on click, so a click reports
        // the latest bound position of this holder; a new listener is attached on every bind.
        ivViewHolder.rl.setTag(position);
        ivViewHolder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick((Integer) v.getTag());
                }
            }
        });

        ivViewHolder.tv_time.setText(DateTimeUtils.formatHourMinute(browserItem.createTime));
    }

    /**
     * 设置item 点击监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * item 点击监听接口
     */
    public interface OnItemClickListener {
        /**
         * Declared with the boxed Void type, so implementations have to return null.
         */
        Void onItemClick(int position);
    }

    @NonNull
    @Override
    public IVViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_tencent_adapter, parent, false);
        return new IVViewHolder(itemView);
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
            // ButterKnife finds IJKBackPlayAdapter$IVViewHolder_ViewBinding for this class and
            // fills the fields, which are package-private so that class can assign them.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 异步下载图片缩略图
     */
    class ThumbnailTask extends AsyncTask<String, Void, Bitmap> {
        private String sourceUrl;
        private String targetPath;
        private FileBrowser browser;
        /**
         * Adapter position at enqueue time; onPostExecute refreshes this position even if the list
         * has changed since.
         */
        private int position;
        /**
         * Set by processQueue right after execute, so a queue pass never executes the same task
         * twice.
         */
        private boolean isRunning;

        public ThumbnailTask(FileBrowser browser, String targetPath, int position) {
            this.browser = browser;
            // Only .jpg and .jpeg file paths are fetched directly; anything else uses thumbPath.
            // A null filePath also uses thumbPath.
            if (null != browser.filePath && (browser.filePath.toLowerCase().endsWith(".jpg") || browser.filePath.toLowerCase().endsWith(".jpeg"))) {
                this.sourceUrl = browser.filePath;
            } else {
                this.sourceUrl = browser.thumbPath;
            }
            this.targetPath = targetPath;
            this.position = position;
        }

        public boolean isRunning() {
            return isRunning;
        }

        public void setRunning(boolean running) {
            isRunning = running;
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            // The varargs are ignored and the URL comes from the constructor. The bitmap is saved
            // to targetPath only when it decoded, so a failed download leaves no file.
            Bitmap bitmap = download(sourceUrl);
            if (null != bitmap) {
                BitmapUtils.saveBitmap(bitmap, targetPath);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Runs on the main thread. On success the item is flagged and its row rebound, so
            // loadThumbnail then loads the saved file. The entry is removed whether or not the
            // download worked, so a failed row is queued again on its next bind.
            if (bitmap != null) {
                browser.hadThumbnail = true;
                notifyItemChanged(position);
            }
            cache.remove(targetPath);
            handler.sendEmptyMessageDelayed(0, 200);
        }

        /**
         * 下载缩略图资源
         */
        private Bitmap download(String url) {
            Log.d("wjj", "下载缩略图--->" + url);
            HttpURLConnection httpUrl = null;
            Bitmap bitmap = null;
            try {
                // Any exception, such as a malformed or null URL or a 5 s connect or read timeout,
                // is caught and yields null; decodeStream also gives null for data it cannot
                // decode. The connection is closed in every case.
                URL u = new URL(url);
                httpUrl = (HttpURLConnection) u.openConnection();
                httpUrl.setConnectTimeout(5000);
                httpUrl.setReadTimeout(5000);
                bitmap = BitmapFactory.decodeStream(httpUrl.getInputStream());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (httpUrl != null) {
                    httpUrl.disconnect();
                }
            }
            return bitmap;
        }

    }

    /**
     * 加载本地缩略图，本地不存在时加入下载队列
     */
    private void loadThumbnail(int position, FileBrowser browser, ImageView targetImg) {
        // An empty thumbPath falls back to fileName, and the change stays on the item. For
        // example, filePath "a.mp4" with no thumbPath gets thumbPath set to the file name, which
        // ThumbnailTask then uses as its source URL.
        if (TextUtils.isEmpty(browser.thumbPath)) {
            browser.thumbPath = browser.fileName;
        }

        // The local path joins the thumbnails directory with the base name of thumbPath; the
        // toThumbPath result is both the file checked on disk and the queue key.
        String path = AppConstants.thumbnailsDir + File.separator + FileUtils.getFileName(browser.thumbPath);
        String thumbUrl = FileOperation.getInstance().toThumbPath(path);
        // A row counts as done when the item is flagged or the file exists. It then loads without
        // animation, and the flag spares the disk check on later binds.
        if (browser.hadThumbnail || (FileUtils.isExistingPath(thumbUrl))) {
            Glide.with(context).asBitmap().load(thumbUrl).placeholder(viewMode == 2 ? R.drawable.empty_photo : R.drawable.empty_video).centerCrop().dontAnimate().into(new CenterCropImageTarget(targetImg));
            browser.hadThumbnail = true;
        } else {
            // The placeholder shows at once. The item is queued unless its key is already pending,
            // so a duplicate key keeps the first task and its position. The chain starts here only
            // when none is running.
            targetImg.setImageResource(viewMode == 2 ? R.drawable.empty_photo : R.drawable.empty_video);
            if (!cache.containsKey(thumbUrl)) {
                ThumbnailTask thumbnailTask = new ThumbnailTask(browser, thumbUrl, position);
                cache.put(thumbUrl, thumbnailTask);
                //当前后台正在下载image队列时,不做任何处理
                if (!DvrApp.thumbnailsLoading) {
                    processQueue();
                }
            }
        }
    }

    /**
     * Only placeholders chosen in later binds change; rows already bound keep theirs until they
     * are bound again.
     */
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }
}
