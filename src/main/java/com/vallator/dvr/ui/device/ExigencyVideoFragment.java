/*
 * Shows the video files of a camera reached over Wi-Fi in a two-column grid grouped under date
 * headers, and lets the user play one, or select several to download or delete. Listing is paged:
 * reloadPage asks for the first pageSize entries, pull-up asks for later windows through
 * loadMoreData, and each response is parsed, merged with the file entries already shown, marked
 * with whether a local copy exists and handed to the adapter. Downloads run one file at a time
 * from the head of selectedFiles: downloadSelected optionally fetches a GPS track, downloadVideo
 * starts a DownloadTask, and its callbacks post messages that messageHandler turns into UI updates
 * and the next step through startNextOrFinish. Deletes chain deleteSingleFile calls the same way
 * until selectedFiles is empty. The global DvrApp.downloadRunning flag is raised during list and
 * delete requests, and loadMoreData does not start while it is set.
 */
package com.vallator.dvr.ui.device;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Paint;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.coder.ffmpeg.call.ICallBack;
import com.coder.ffmpeg.jni.FFmpegCommand;
import com.coder.ffmpeg.utils.FFmpegUtils;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.vallator.dvr.BaseActivity;
import com.vallator.dvr.BaseTitleBarFragment;
import com.vallator.dvr.R;
import com.vallator.dvr.adapter.MediaAdapter;
import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.constant.AppConstants;
import com.vallator.dvr.event.EnabledEvent;
import com.vallator.dvr.event.FileBrowserEvent;
import com.vallator.dvr.event.FileBrowserPathEvent;
import com.vallator.dvr.event.LocalFileSelectEvent;
import com.vallator.dvr.download.DownloadListener;
import com.vallator.dvr.download.DownloadTask;
import com.vallator.dvr.ui.fragment.OnFragmentInteractionListener;
import com.vallator.dvr.ui.ijk.IJKBackPlayActivity;
import com.vallator.dvr.utils.DeviceUtils;
import com.vallator.dvr.utils.DividerDecoration;
import com.vallator.dvr.utils.FileUtils;
import com.vallator.dvr.utils.LogUtils;
import com.vallator.dvr.utils.ScreenUtils;
import com.vallator.dvr.utils.SharedPrefsUtils;
import com.vallator.dvr.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.api.CameraProvider;
import dvr.oneed.com.ait_wifi_lib.api.FileBrowserParser;
import dvr.oneed.com.ait_wifi_lib.api.FileOperation;
import dvr.oneed.com.ait_wifi_lib.bean.BrowserItem;
import dvr.oneed.com.ait_wifi_lib.bean.DateHeader;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.config.AppConfig;
import dvr.oneed.com.ait_wifi_lib.config.CameraCommand;
import dvr.oneed.com.ait_wifi_lib.util.IpAddressUtil;
import dvr.oneed.com.ait_wifi_lib.util.WifiPrefs;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//紧急事件页面
public class ExigencyVideoFragment extends BaseTitleBarFragment implements View.OnClickListener, DownloadListener {
    /**
     * The display mode passed to the adapter in initViews; it is the only mode this fragment sets.
     */
    public static final int MODE_ONE = 0x01;
    /**
     * Static, so every instance of the fragment shares it, and initData replaces it with a fresh
     * list whenever a view is created. It can hold DateHeader rows as well as FileBrowser rows,
     * which is why loops over it test with instanceof before casting.
     */
    public static List<BrowserItem> allFileBrowsers;
    private static final String LOG_TAG = "ExigencyVideoFragment";
    Context context;
    /**
     * Bound to the main looper in onCreate; it carries the delayed reload from reconnectIfReady
     * and the cancel reset from CancelDownloadListener, and onPause and onDetach remove
     * progressRunnable from it.
     */
    Handler mainHandler;
    private WifiManager wifiManager;
    private OnFragmentInteractionListener fragmentListener;
    /**
     * Stays -1 until a first page comes back full, then becomes 1 and grows by one for each later
     * full page; loadMoreData computes its request offset from it.
     */
    private int pageNumber = -1;
    /**
     * Number of entries requested for the first page, and the threshold parseFirstPage uses to
     * decide whether more pages exist.
     */
    private int pageSize = 8;
    /**
     * Number of entries requested by each loadMoreData call; a reply with fewer entries ends
     * paging.
     */
    private int pageLimit = 8;
    /**
     * Set once a page returns short; while it is false, parseListResponse scrolls the grid toward
     * the newly added entries.
     */
    private boolean noMoreData = false;
    private boolean selectMode = false;
    /**
     * True from the delete dialog's confirm until the delete chain ends; item taps, long presses
     * and refreshes are ignored meanwhile, and onPause cancels the delete request by its tag.
     */
    private boolean deleting = false;
    /**
     * Raised by reloadPage and cleared when the list request finishes; item taps and long presses
     * are ignored while it is set.
     */
    private boolean loading = false;
    private boolean fileDeleted = false;
    /**
     * True while a first-page request is in flight; together with the password check in the
     * refresh listener it blocks another refresh or load-more.
     */
    private boolean firstPageLoading = false;
    private static int sourceId;
    private TwinklingRefreshLayout refreshLayout;
    BallPulseView footerView;
    private RecyclerView recyclerView;
    public MediaAdapter adapter;
    /**
     * Percentage of the current file's download, later reused for the transcoding percentage;
     * MSG_FILE_DONE only transcodes when it has reached 100.
     */
    private int downloadProgress = 0;
    /**
     * Package-visible, like cancelling and cancelRequested, because CancelDownloadListener and
     * CancelDownloadTask set them directly. While true, the download, delete, select-all and
     * cancel-selection buttons do nothing.
     */
    boolean downloading = false;
    boolean cancelling = false;
    private boolean downloadPaused = false;
    /**
     * Set when a transfer is stopped on purpose (dialog cancel, pause, deselecting the active
     * item); MSG_DOWNLOAD_STOP then clears the file's waiting mark and resets this flag instead of
     * leaving the file marked as waiting.
     */
    boolean cancelRequested = false;
    private boolean resumeRequested = false;
    /**
     * Replaced for every file by downloadVideo. Its finished flag is set true only for files that
     * need transcoding, and MSG_FILE_DONE reads the flag back to choose the transcoding branch.
     */
    DownloadTask downloader;                  // 下载文件
    /**
     * Works as the download and delete queue: the head is the file being processed, each finished
     * or failed file is removed, and an empty list ends the batch.
     */
    private List<FileBrowser> selectedFiles;

    private LinearLayout downloadLayout;
    private LinearLayout deleteLayout;
    private LinearLayout cancelSelectLayout;
    private LinearLayout selectAllLayout;
    private RelativeLayout topBar;
    private ImageView browseModeButton;

    private LinearLayout shareToolBar;
    private ImageView emptyView;

    private TextView localFileLink;

    /**
     * The queue head that downloadSelected took; every download message updates this entry's
     * flags.
     */
    private FileBrowser currentDownloadFile;
    /**
     * Set by downloadVideo from the remote path; MSG_FILE_DONE replaces everything from its last
     * dot with ".mp4" to name the transcoded output.
     */
    private String downloadFileName;
    /**
     * EVENT_DIR/temp/<name>, where files to be transcoded land; it is deleted after transcoding,
     * on transcoding failure and after an incomplete download.
     */
    private String tempDownloadPath;
    /**
     * Set to "tag_download_0" for every file; the tap, long-press and onPause paths cancel OkHttp
     * requests carrying this tag.
     */
    private String downloadTag;

    /**
     * Channel layout read from the camera by loadPlaybackMode: "F", "FR", "FMR" or "FRM", with
     * "FR" as fallback; message 4 uses it to pick the next cameraId.
     */
    private String playbackMode;
    /**
     * Channel index sent with every list request and passed to the player; message 4 cycles it
     * within the values the playback mode allows.
     */
    private int cameraId = 0;
    /**
     * Codes 7 to 10 sit beside the bare codes 1 (counter text), 2 (batch done), 3 (progress text),
     * 4 (switch channel and reload) and 6 (transcoding failed) in messageHandler, so a new code
     * must avoid all of them.
     */
    public final int MSG_START_DOWNLOAD = 7;
    public final int MSG_PROGRESS_UPDATE = 8;
    public final int MSG_DOWNLOAD_STOP = 9;

    public final int MSG_FILE_DONE = 10;

    /* 当前下载文件的保存路径 */
    private String currentSavePath;

    public ExigencyVideoFragment() {
    }

    /**
     * Size of selectedFiles when the delete dialog opened; the total shown in its counter.
     */
    int selectedTotal;
    /**
     * Batch size recorded when the download dialog opens with more than one file; message 1
     * derives the position shown from it.
     */
    private int totalDownloadCount;
    /**
     * Shared by the download and delete dialogs; whichever was opened last is the one that message
     * 2, CancelDownloadTask and the delete chain dismiss.
     */
    AlertDialog progressDialog;
    TextView dialogMessageText;
    private TextView dialogCountText;
    /**
     * Set true once the camera accepts the enter-playback request; until then a pull-to-refresh
     * enters playback mode first instead of loading the list.
     */
    public boolean cameraConnected;
    /**
     * Guards the slide animations so repeated show or hide calls do not replay them.
     */
    private boolean toolBarShown;
    /**
     * Created without a looper argument, so it runs on the looper of the thread that constructs
     * the fragment; download callbacks only post here, which keeps all state changes and view
     * updates in one ordered queue.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    // Position of the file now starting: with 3 in the batch and 3 still queued it
                    // shows (1/3)..., and after one is removed (2/3)....
                    int current = totalDownloadCount - selectedFiles.size() + 1;
                    dialogCountText.setText("(" + current + "/" + totalDownloadCount + ")...");
                    break;
                }
                case 2:
                    Log.i(LOG_TAG, "handleMessage: down complete");
                    // Batch finished: closes the dialog and asks the media scanner to index
                    // currentSavePath, which at this point names the last file of the batch.
                    progressDialog.dismiss();
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + currentSavePath)));
                    break;
                case 3: {
                    // Same progress text as MSG_PROGRESS_UPDATE, but without the cancelling check
                    // and without storing the value.
                    int progress = (int) msg.obj;
                    dialogMessageText.setText(getString(R.string.xhf_down_tips) + String.valueOf(progress) + "%");
                    break;
                }
                // Advances cameraId and reloads: "FMR" and "FRM" cycle 0, 1, 2 and back to 0, "FR"
                // toggles between 0 and 2, "FM" between 0 and 1, and any other mode such as "F"
                // keeps the channel. For example, mode "FR" with cameraId 0 reloads channel 2.
                case 4:
                    // 按回放模式在各路摄像头之间切换
                    if (!"FMR".equals(playbackMode) && !"FRM".equals(playbackMode)) {
                        if ("FR".equals(playbackMode)) {
                            if (cameraId == 0) {
                                cameraId = 2;
                            } else {
                                cameraId = 0;
                            }
                        } else if ("FM".equals(playbackMode)) {
                            if (cameraId == 0) {
                                cameraId = 1;
                            } else {
                                cameraId = 0;
                            }
                        }
                    } else if (cameraId == 0) {
                        cameraId = 1;
                    } else if (cameraId == 1) {
                        cameraId = 2;
                    } else {
                        cameraId = 0;
                    }
                    reloadPage();
                    break;
                // The transfer has actually started, so the entry switches from waiting to
                // downloading and the grid redraws its state.
                case MSG_START_DOWNLOAD:
                    downloading = true;
                    downloadPaused = false;
                    currentDownloadFile.isDownloading = true;
                    currentDownloadFile.isWaitForDownload = false;
                    adapter.notifyDataSetChanged();
                    break;
                case MSG_PROGRESS_UPDATE: {
                    int progress = (int) msg.obj;
                    // While cancelling, the dialog keeps showing the cancel text instead of fresh
                    // percentages; the value is still stored on the entry.
                    if (!cancelling) {
                        dialogMessageText.setText(getString(R.string.xhf_down_tips) + progress + "%");
                    }
                    currentDownloadFile.progress = progress;
                    downloadProgress = progress;
                    break;
                }

                case MSG_DOWNLOAD_STOP:

                    // A deliberate stop leaves the file neither downloading nor waiting and
                    // consumes the request flag; any other stop leaves it marked waiting.
                    if (cancelRequested) {
                        currentDownloadFile.isDownloading = false;
                        currentDownloadFile.isWaitForDownload = false;
                        cancelRequested = false;
                    } else {
                        currentDownloadFile.isDownloading = false;
                        currentDownloadFile.isWaitForDownload = true;
                    }
                    // Removes anything written under the final save path for this file.
                    FileUtils.deleteFile(currentSavePath);
                    adapter.notifyDataSetChanged();
                    // The stopped file leaves the queue either way, and the next one starts
                    // unless the batch is being cancelled, which CancelDownloadTask ends.
                    downloading = false;
                    downloadProgress = 0;
                    selectedFiles.remove(currentDownloadFile);
                    if (!cancelling) {
                        startNextOrFinish();
                    }
                    break;
                // The transfer reported completion: the entry is marked downloaded and unselected
                // and leaves the queue before the output is finalised.
                case MSG_FILE_DONE:
                    currentDownloadFile.isDownloading = false;
                    currentDownloadFile.isWaitForDownload = false;
                    currentDownloadFile.selector = false;
                    currentDownloadFile.downLoadStatus = 1;
                    downloading = false;
                    selectedFiles.remove(currentDownloadFile);

                    // True here means downloadVideo sent the file to the temp folder and it must
                    // be transcoded; false means it already sits at the final path.
                    if (downloader != null && downloader.isFinished()) {

                        // Output path of the transcoding: the download name with everything from
                        // its last dot replaced, e.g. "EV0001.TS" becomes EVENT_DIR/EV0001.mp4.
                        String selectedPath = AppConfig.EVENT_DIR + File.separator + downloadFileName.substring(0, downloadFileName.lastIndexOf(".")) + ".mp4";

                        // Transcoding only runs on a complete download; a lower percentage means
                        // the temp file is incomplete, so it is discarded and the queue moves on.
                        if (downloadProgress >= 100) {
                            currentDownloadFile.downLoadStatus = 1;

                            // FFmpeg transcodes the temp input to .mp4 asynchronously; the queue
                            // advances only from onComplete or, on failure, through message 6.
                            FFmpegCommand.runAsync(FFmpegUtils.transformVideo(tempDownloadPath, selectedPath), new ICallBack() {
                                @Override
                                public void onComplete() {
                                    // The temp input and the temp entry under NORMAL_DIR are
                                    // removed once the .mp4 has been written.
                                    iknow.android.utils.FileUtils.deleteFile(tempDownloadPath);
                                    iknow.android.utils.FileUtils.deleteFile(AppConfig.NORMAL_DIR + File.separator + "temp");
                                    adapter.notifyDataSetChanged();

                                    // From Android 11 on, a MediaStore video row is inserted and
                                    // the .mp4 bytes are copied into it; older versions ask the
                                    // media scanner to index the file instead.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                        try {
                                            File movieFile = new File(selectedPath);
                                            long mediaItemId = System.currentTimeMillis();
                                            ContentValues values = new ContentValues();
                                            values.put(MediaStore.MediaColumns.DISPLAY_NAME, movieFile.getName());
                                            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                                            values.put(MediaStore.Video.Media.DATE_ADDED, mediaItemId);
                                            values.put(MediaStore.Video.Media.DATA, movieFile.getAbsolutePath());
                                            values.put(MediaStore.Video.Media.SIZE, movieFile.length());
                                            Uri insert = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                                            AssetFileDescriptor openAssetFileDescriptor = context.getContentResolver().openAssetFileDescriptor(insert, "w");
                                            if (openAssetFileDescriptor != null) {
                                                FileInputStream inputStream = new FileInputStream(selectedPath);
                                                FileOutputStream outputStream = openAssetFileDescriptor.createOutputStream();
                                                // Copies in 1 KB chunks until read returns -1 at end
                                                // of file.
                                                byte[] bArr = new byte[1024];
                                                while (true) {
                                                    int read = inputStream.read(bArr);
                                                    if (read == -1) {
                                                        break;
                                                    } else {
                                                        outputStream.write(bArr, 0, read);
                                                    }
                                                }
                                                inputStream.close();
                                                outputStream.close();
                                            }
                                        } catch (Exception e) {
                                            // Any failure in the insert or copy is only logged;
                                            // the queue still advances below.
                                            Log.e("dddd", Arrays.toString(e.getStackTrace()), e);
                                        }
                                    } else {
                                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                Uri.fromFile(new File(selectedPath))));
                                    }
                                    downloadProgress = 0;
                                    startNextOrFinish();
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    // Failure is routed through message 6, which deletes the temp
                                    // input and continues with the next file.
                                    Message msg = messageHandler.obtainMessage();
                                    msg.what = 6;
                                    messageHandler.sendMessage(msg);
                                }

                                @Override
                                public void onProgress(int progress) {
                                    // FFmpeg percentages are capped at 100, and the text is
                                    // rewritten only when the value changes and no cancel is in
                                    // progress.
                                    if (progress >= 100) {
                                        progress = 100;
                                    }
                                    if (progress != downloadProgress && !cancelling) {
                                        dialogMessageText.setText(getString(R.string.dvr_transcoding) + progress + "%");
                                        Log.e(LOG_TAG, progress + "%  ");
                                    }
                                    downloadProgress = progress; // 更新进度
                                }

                                @Override
                                public void onStart() {
                                    // Resets the shared percentage so the first transcoding update
                                    // is compared against 0.
                                    downloadProgress = 0;
                                }
                            });
                        } else {
                            // Incomplete download: the temp file is dropped and the rest of the
                            // queue continues.
                            iknow.android.utils.FileUtils.deleteFile(tempDownloadPath);
                            downloadProgress = 0;
                            startNextOrFinish();
                        }
                    } else {

                        // Direct download: the file was written straight to the final path, so
                        // this branch only refreshes the counter and continues with the queue.
                        downloadPaused = true;
                        downloading = false;
                        downloadProgress = 0;
                        selectedFiles.remove(currentDownloadFile);
                        messageHandler.sendEmptyMessage(1);
                        startNextOrFinish();
                    }
                    break;
                case 6:
                    // Transcoding failed: the temp input is dropped and the queue moves on.
                    iknow.android.utils.FileUtils.deleteFile(tempDownloadPath);
                    downloadProgress = 0;
                    startNextOrFinish();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * The source is stored in a static field, so the last call sets it for every instance.
     */
    public static ExigencyVideoFragment newInstance(int source) {

        ExigencyVideoFragment fragment = new ExigencyVideoFragment();
        sourceId = source;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement OnFragmentInteractionListener; any other host makes
        // attachment throw.
        if (context instanceof OnFragmentInteractionListener) {
            this.fragmentListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDetach, so EventBus events reach the fragment over
        // its whole attached life.
        EventBus.getDefault().register(this);

        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exigency_video, container, false);
        // initData must run first: it creates allFileBrowsers, selectedFiles and context, which
        // initViews hands to the adapter and the divider.
        initData();
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reloads after 1.5 s only if cameraConnected is already true; otherwise the list first
        // loads when a refresh runs checkCameraConnection.
        reconnectIfReady();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set when a delete event from elsewhere removed an entry; the grid is regrouped from the
        // remaining entries.
        if (fileDeleted) {
            refreshList();
            LogUtils.debug("2. isDeleted:" + fileDeleted);
        }

        // loadMoreData refuses to run while this global flag is true, so it is cleared here in
        // case a request was cut short while the fragment was away.
        DvrApp.downloadRunning = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragmentListener = null;
        // Pending callbacks are removed so neither runs against a detached fragment.
        mainHandler.removeCallbacks(emptyRunnable);
        mainHandler.removeCallbacks(progressRunnable);
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            // Stops the adapter's pending work, any delete request by its tag and an active
            // transfer by downloadTag; cancelRequested makes MSG_DOWNLOAD_STOP treat the resulting
            // stop as deliberate.
            adapter.cancelAllTasks();
        }

        if (deleting) {
            OkHttpUtils.getInstance().cancelTag("del_tag");//停止删除按钮
        }
        if (downloading && !downloadPaused) {
            //停止下载
            OkHttpUtils.getInstance().cancelTag(downloadTag);
            cancelRequested = true;
        }
        mainHandler.removeCallbacks(progressRunnable);

        LogUtils.debug("=================event fag pause");
    }

    private void initViews(View view) {
        // The select-all button is hidden when DvrApp.dvrMac equals "1".
        if ("1".equals(DvrApp.dvrMac)) {
            view.findViewById(R.id.ll_select_all).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.ll_select_all).setVisibility(View.VISIBLE);
        }
        downloadLayout = view.findViewById(R.id.ll_download);
        deleteLayout = view.findViewById(R.id.ll_delete);
        cancelSelectLayout = view.findViewById(R.id.ll_cancel_select);
        selectAllLayout = view.findViewById(R.id.ll_select_all);
        topBar = view.findViewById(R.id.rl_top);
        browseModeButton = view.findViewById(R.id.ivBrowseMode);
        browseModeButton.setOnClickListener(this);
        // Browse-mode preference, true by default, picks which icon the button shows;
        // onViewModeChanged keeps it in sync afterwards.
        boolean enabled = (boolean) SharedPrefsUtils.get(getActivity(), "is_image_text_browse", true);
        if (enabled) {
            browseModeButton.setImageResource(R.mipmap.is_image_text_browse);
        } else {
            browseModeButton.setImageResource(R.mipmap.is_text_browse);
        }

        localFileLink = view.findViewById(R.id.tv_go_local_file);
        localFileLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        localFileLink.getPaint().setAntiAlias(true);//抗锯齿
        localFileLink.setOnClickListener(this);

        shareToolBar = view.findViewById(R.id.share_tool_bar);

        emptyView = view.findViewById(R.id.mIVEmpty);

        // 下载
        downloadLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        cancelSelectLayout.setOnClickListener(this);
        selectAllLayout.setOnClickListener(this);

        refreshLayout = view.findViewById(R.id.refresh);

        //刷新头
        ProgressLayout headerView = new ProgressLayout(getActivity());
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setFloatRefresh(true);//header悬浮

        //是否开启越界回弹

        refreshLayout.setOverScrollRefreshShow(false);
        // The header and its maximum pull height are both 240 px, and overscroll is switched off.
        refreshLayout.setHeaderHeight(240);
        refreshLayout.setMaxHeadHeight(240);
        refreshLayout.setOverScrollHeight(0);
        refreshLayout.setEnableLoadmore(true);

        headerView.setColorSchemeResources(R.color.Blue, R.color.Orange, R.color.Yellow, R.color.Green);

        footerView = new BallPulseView(getContext());

        refreshLayout.setBottomView(footerView);

        recyclerView = view.findViewById(R.id.xrv_media);
        // The adapter is built over the static allFileBrowsers list; taps are ignored while a
        // delete or list load is in progress.
        adapter = new MediaAdapter(allFileBrowsers, getActivity(), new MediaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, final FileBrowser browser) {
                if (deleting || loading) {
                    return;
                }

                // Local copy path: the part of filePath from its last "/" is appended to
                // EVENT_DIR, and a .ts name is checked as .mp4 because .ts downloads are
                // transcoded. For example ".../EV0001.TS" gives EVENT_DIR/EV0001.mp4.
                String selectedPath = browser.filePath;
                if (!TextUtils.isEmpty(selectedPath) && selectedPath.indexOf("/") != -1) {
                    selectedPath = selectedPath.substring(selectedPath.lastIndexOf("/"));
                }
                selectedPath = AppConfig.EVENT_DIR + selectedPath;
                // 如果下载的是.ts文件，则进行点击时的文件检查及播放也改为.mp4
                if (selectedPath.toLowerCase().endsWith(".ts")) {
                    selectedPath = selectedPath.substring(0, selectedPath.lastIndexOf(".")) + ".mp4";
                }
                // In select mode a tap toggles the item; otherwise it opens the player.
                if (selectMode) {
                    // 如果选择中了还在等待中的item,一律取消等待中的状态
                    if (browser.selector && browser.isWaitForDownload) {
                        // A queued item that is toggled off stops being shown as waiting.
                        browser.isWaitForDownload = false;
                    }
                    // 如果选择中了正在下载的项目,无论是不是选择状态都要进行取消下载操作
                    if (browser.selector && browser.isDownloading) {
                        // A downloading item that is toggled off has its transfer cancelled by
                        // tag; cancelRequested makes MSG_DOWNLOAD_STOP treat the stop as
                        // deliberate instead of marking the file waiting again.
                        browser.isDownloading = false;
                        // 进度归0
                        browser.progress = 0;
                        OkHttpUtils.getInstance().cancelTag(downloadTag);
                        cancelRequested = true;
                    }
                    // XOR with true flips the selection; selectedFiles is then kept in step with
                    // the new state.
                    browser.selector ^= true;
                    adapter.notifyItemChanged(position);
                    // 加入已经选择的文件集合
                    if (browser.selector) {
                        selectedFiles.add(browser);
                    } else {
                        selectedFiles.remove(browser);
                    }
                    // Checks only file entries, skipping date headers; with no file entries at all
                    // the result stays true and SelectedAll is posted.
                    boolean allSelected = true;
                    for (BrowserItem browser1 : allFileBrowsers) {
                        if (browser1 instanceof FileBrowser) {
                            if (!((FileBrowser) browser1).selector) {
                                allSelected = false;
                                break;
                            }
                        }
                    }
                    if (allSelected) {
                        EventBus.getDefault().post(new LocalFileSelectEvent(LocalFileSelectEvent.Event.SelectedAll));
                    } else {
                        EventBus.getDefault().post(new LocalFileSelectEvent(LocalFileSelectEvent.Event.SelectedOne));
                    }
                } else {
                    // Both static flags are lowered before leaving for the player.
                    DvrFileBrowserActivity.sendPreviewOnPause = false;
                    BaseActivity.inForeground = false;
                    // The player gets mLocalPath set to the local copy only when that file exists,
                    // and an empty string otherwise.
                    if (new File(selectedPath).exists()) {
                        Log.e(LOG_TAG, "文件存在");
                        browser.mLocalPath = selectedPath;
                    } else {
                        browser.mLocalPath = "";
                    }
                    Intent playIntent = new Intent(getActivity(), IJKBackPlayActivity.class);
                    playIntent.putExtra("localMediaFile", browser);
                    playIntent.putExtra("VideoType", "Remote");
                    playIntent.putExtra("fromActivity", "ExigencyVideoFragment");
                    playIntent.putExtra("mCameraId", cameraId);
                    playIntent.putExtra("dir", AppConfig.EVENT_DIR);
                    // fileDeleted is reset so onResume regroups the list only if a delete event
                    // arrives while the player is open.
                    startActivityForResult(playIntent, 1001);
                    fileDeleted = false;
                }
            }
        });
        // A long press switches every entry into select mode and slides the toolbar in, but does
        // not toggle the pressed item itself.
        adapter.setOnItemLongClickListener(new MediaAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View itemView, int position, FileBrowser browser) {
                if (deleting || loading) {
                    return;
                }
                showSelectors();
                if (browser.selector) {
                    if (browser.isWaitForDownload) {
                        // 取消等待下载
                        browser.isWaitForDownload = false;
                    }
                }
                if (browser.selector && browser.isDownloading) {
                    // 取消正在下载的项目
                    browser.isDownloading = false;
                    // 进度归0
                    browser.progress = 0;
                    OkHttpUtils.getInstance().cancelTag(downloadTag);
                    cancelRequested = true;
                }
                showToolBar();
                boolean allSelected = true;

                for (BrowserItem browser1 : allFileBrowsers) {
                    if (browser1 instanceof FileBrowser) {
                        if (!((FileBrowser) browser1).selector) {
                            allSelected = false;
                            break;
                        }
                    }
                }
                if (allSelected) {
                    EventBus.getDefault().post(new LocalFileSelectEvent(LocalFileSelectEvent.Event.SelectedAll));
                } else {
                    EventBus.getDefault().post(new LocalFileSelectEvent(LocalFileSelectEvent.Event.SelectedOne));
                }
            }
        });
        int mode = MODE_ONE;
        adapter.setDisplayMode(mode);
        // Two columns; the lookup below decides which view types span both.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(DvrApp.getInstance().getApplicationContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View types 1, 3 and 4 fill a whole row; type 2 and any other type take one of
                // the two columns.
                if (adapter.getItemViewType(position) == 2) {
                    return 1;
                } else if (adapter.getItemViewType(position) == 1) {
                    return 2;
                } else if (adapter.getItemViewType(position) == 4) {
                    return 2;
                } else if (adapter.getItemViewType(position) == 3) {
                    return 2;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        DividerDecoration divider = new DividerDecoration(context, R.drawable.item_divider_white3);
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // By operator precedence this reads (password contains the marker and a first page
                // is loading) or the adapter has pending tasks; either way the footer is closed
                // without loading.
                if (DvrApp.dvrPassword != null && DvrApp.dvrPassword.contains("N316_ALD") && firstPageLoading || adapter.hasPendingTasks()) {
                    refreshLayout.finishLoadmore();
                    Log.i("dev--> ", "加载更多 请求拦截了");
                } else {
                    // Loads the next page after 1 s and closes the footer right after starting the
                    // request.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreData(3, cameraId);
                            refreshLayout.finishLoadmore();
                        }
                    }, 1000);
                }


            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                if (DvrApp.dvrPassword != null && DvrApp.dvrPassword.contains("N316_ALD") && firstPageLoading || adapter.hasPendingTasks()) {
                    refreshLayout.finishRefreshing();
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Skipped during a delete; when not connected, checkCameraConnection
                            // enters playback mode first and loads the list on success.
                            if (deleting) {
                                return;
                            }
                            if (cameraConnected) {
                                reloadPage();
                            } else {
                                checkCameraConnection();
                            }
                            refreshLayout.finishRefreshing();
                        }
                    }, 1500);
                }
            }

            @Override
            public void onFinishRefresh() {
                super.onFinishRefresh();
            }
        });

    }

    /**
     * Requests the next page for the current channel; CancelDownloadListener, onPause and onDetach
     * remove it from the main handler.
     */
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            loadMoreData(3, cameraId);
        }
    };

    Runnable emptyRunnable = new Runnable() {
        @Override
        public void run() {


        }
    };

    /**
     * Clears the grid, then asks the camera for its playback mode. The value after
     * "Camera.Menu.PlayBackMode=" up to the line end is mapped: "1" to "F", "2" to "FR", "3" to
     * "FMR", letter codes kept as they are, anything else to "FR". Message 4 then advances
     * cameraId within that mode and reloads. For example a reply line "Camera.Menu.PlayBackMode=2"
     * gives "FR".
     */
    private void loadPlaybackMode() {
        allFileBrowsers.clear();
        adapter.notifyDataSetChanged();
        CameraProvider.getInstance().getPlayBackMode(context, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtils.debug("onError====>" + e.getMessage());
            }

            @Override
            public void onResponse(String s) {
                LogUtils.info("成功获取回放文件有几路====>" + s);
                Log.i(LOG_TAG, "onResponse: 后拉状态---" + s);
                if (s.contains(CameraCommand.statusOk) && s.contains("Camera.Menu.PlayBackMode=")) {
                    playbackMode = "";
                    String[] temp = s.split("Camera.Menu.PlayBackMode=");
                    if (temp.length >= 2) {

                        s = temp[1].split("\n")[0];

                        if ("1".equals(s)) {
                            playbackMode = "F";
                        } else if ("2".equals(s)) {
                            playbackMode = "FR";
                        } else if ("3".equals(s)) {
                            playbackMode = "FMR";
                        } else if ("F".equals(s) || "FR".equals(s) || "FMR".equals(s)
                                || "FRM".equals(s)) {
                            playbackMode = s;
                        }
                    }
                    if (TextUtils.isEmpty(playbackMode)) {
                        playbackMode = "FR";
                    }
                    messageHandler.sendEmptyMessageDelayed(4, 200);
                } else {
                    playbackMode = "FR";
                    messageHandler.sendEmptyMessageDelayed(4, 200);
                }
            }
        });
    }

    /**
     * Regroups the file entries still in the list by date, refreshes their local-copy and selector
     * flags, and hands the result to the adapter.
     */
    private void refreshList() {
        ArrayList<BrowserItem> items = new ArrayList<>();
        ArrayList<FileBrowser> dataSource = getFileBrowsers();
        FileOperation.getInstance().addGroupedByDateFromList(dataSource, items);
        updateItemStates(items);
        adapter.refreshData(items);
    }

    /**
     * Deletions made elsewhere remove the entry with isALD 0, which sets fileDeleted for the
     * regrouping in onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteFile(FileBrowserEvent event) {
        if (event.browser != null) {
            removeBrowser(event.browser, 0);
        }
        LogUtils.debug("Exigency onEventDeleteFile:" + new Gson().toJson(event.browser));
    }

    /**
     * Matches by file name, stops at the first match, and records the downloaded state and the
     * event's path on it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownloadFile(FileBrowserPathEvent event) {
        for (int i = 0; i < allFileBrowsers.size(); i++) {
            BrowserItem browserItem = allFileBrowsers.get(i);
            if (browserItem instanceof FileBrowser) {
                FileBrowser fileBrowser = (FileBrowser) browserItem;
                if (fileBrowser.fileName.equals(event.browser.fileName)) {
                    fileBrowser.downLoadStatus = 1;
                    fileBrowser.filePath = event.path;
                    break;
                }
            }
        }
        LogUtils.debug("download file event: " + event.path);
        LogUtils.debug("file name:" + event.browser.fileName);
    }

    /**
     * Appends every file entry of allFileBrowsers to the caller's list, then returns the index of
     * the first one with the same filePath within that list, or -1 when none matches.
     */
    private int indexOfBrowser(ArrayList<FileBrowser> items, FileBrowser fileBrowser) {
        for (BrowserItem item : allFileBrowsers) {
            if (item instanceof FileBrowser) {
                items.add((FileBrowser) item);
            }
        }
        for (int i = 0; i < items.size(); i++) {
            FileBrowser browser = items.get(i);
            if (browser.filePath.equals(fileBrowser.filePath)) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_download:
                // A download needs at least one selected file and no batch already running; the
                // dialog is opened first because downloadSelected may close it right away when
                // every file already exists locally.
                if (selectedFiles == null || selectedFiles.size() == 0) {
                    break;
                }
                if (!downloading) {
                    showDownloadDialog();
                    downloadSelected();
                }

                break;
            case R.id.ll_delete:
                // Delete, cancel-selection and select-all are ignored while a download batch is
                // running.
                if (!downloading) {
                    showDeleteDialog();
                }
                break;
            case R.id.ll_cancel_select:
                if (!downloading) {
                    clearSelection();
                }
                break;
            case R.id.ll_select_all:
                if (!downloading) {
                    selectAll();
                }
                break;
            case R.id.tv_go_local_file:
                // Opens the local file browser on tab index 2.
                DvrFileBrowserActivity.sendPreviewOnPause = false;
                Intent intent = new Intent(getActivity(), LocalFileBrowserActivity.class);
                intent.putExtra("tabIndex", 2);
                getActivity().startActivity(intent);
                break;
            case R.id.ivBrowseMode:
                // Flips the stored browse mode and broadcasts it; this fragment's own
                // onViewModeChanged receives the event and swaps the icon.
                boolean enabled = (boolean) SharedPrefsUtils.get(getActivity(), "is_image_text_browse", true);
                SharedPrefsUtils.put(getActivity(), "is_image_text_browse", !enabled);
                EventBus.getDefault().post(new EnabledEvent(!enabled));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onViewModeChanged(EnabledEvent event) {
        if (event.isEnabled()) {
            browseModeButton.setImageResource(R.mipmap.is_image_text_browse);
        } else {
            browseModeButton.setImageResource(R.mipmap.is_text_browse);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Copy of the file entries only, in list order, with date headers dropped.
     */
    private ArrayList<FileBrowser> getFileBrowsers() {
        ArrayList<FileBrowser> fileBrowser = new ArrayList<>();
        for (int i = 0; i < allFileBrowsers.size(); i++) {
            BrowserItem item = allFileBrowsers.get(i);
            if (item instanceof FileBrowser) {
                fileBrowser.add((FileBrowser) item);
            }
        }
        return fileBrowser;
    }

    private void initData() {
        // A new static list every time the view is created, so entries from an earlier view are
        // gone; the application context outlives the fragment.
        allFileBrowsers = new ArrayList<>();
        selectedFiles = new ArrayList<>();
        context = DvrApp.getInstance().getApplicationContext();

        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    // 全选按钮：取消当前选择并重新加载列表
    private void selectAll() {
        // Clears the selection and reloads through loadPlaybackMode, which also advances cameraId
        // by way of message 4.
        clearSelection();
        loadPlaybackMode();
    }

    private String getDeleteTipText() {
        return context.getString(R.string.xhf_delete_tips);
    }

    // 删除文件时弹出的对话框
    private void showDeleteDialog() {

        // The count is frozen as the counter's total before any file is removed; with nothing
        // selected no dialog opens.
        selectedTotal = selectedFiles.size();
        if (selectedTotal == 0) {
            return;
        }
        progressDialog = new AlertDialog.Builder(getActivity()).create();
        View view = View.inflate(getContext(), R.layout.dialog_xhf_r1001, null);
        progressDialog.setView(view, 0, 0, 0, 0);
        ImageView img = (ImageView) view.findViewById(R.id.dialog_xhf_img);
        TextView tv1 = view.findViewById(R.id.dialog_xhf_tv1);
        dialogCountText = view.findViewById(R.id.dialog_xhf_tv2);
        Button no = (Button) view.findViewById(R.id.dialog_xhf_no);
        Button ok = (Button) view.findViewById(R.id.dialog_xhf_ok);
        img.setImageResource(R.drawable.delete_icon);
        tv1.setText(R.string.xhf_delete_tips);
        dialogCountText.setVisibility(View.GONE);

        ok.setVisibility(View.VISIBLE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the confirm button keeps a second tap from starting another delete chain;
                // the chain starts at the queue head.
                ok.setVisibility(View.GONE);
                deleting = true;
                dialogCountText.setVisibility(View.VISIBLE);
                if (selectedFiles != null && selectedFiles.size() > 0) {
                    deleteSingleFile(selectedFiles.get(0));
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.dismiss();
            }
        });
        progressDialog.show();
        // Width is 65% of the screen, e.g. 702 px on a 1080 px wide screen.
        WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
        float scale = 0.65f;
        lp.width = (int) (ScreenUtils.getScreenWidth(context) * scale);
        progressDialog.getWindow().setAttributes(lp);
    }

    private void checkCameraConnection() {
        // Heartbeat requests are cancelled first. Only a reply containing "OK" stores the playback
        // model preference, marks the camera connected and loads the first page; errors are
        // ignored.
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        CameraProvider.getInstance().enterPlayback(DvrApp.getInstance().getApplicationContext(), new StringCallback() {
            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onResponse(String s) {
                if ((s != null) && s.contains("OK")) {
                    WifiPrefs.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_playback");
                    cameraConnected = true;
                    reloadPage();
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    private void reloadPage() {
        // Blocks item taps until the first-page request finishes.
        loading = true;
        requestFirstPage(3, cameraId);
    }

    private void downloadSelected() {
        // Runs once per file. Files already downloaded are dropped first, walking backwards so
        // removals do not shift indices still to be visited.
        int i = selectedFiles.size() - 1;
        for (; i >= 0; i--) {
            FileBrowser fb = selectedFiles.get(i);
            // 如果该文件已经存在，则不下载了，直接移除,
            if (fb.downLoadStatus == 1) {
                fb.selector = false;
                selectedFiles.remove(i);
            }
        }

        adapter.notifyDataSetChanged();

        // If everything was already present locally, the dialog closes with a toast and no
        // transfer starts.
        if (selectedFiles.size() == 0) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                ToastUtils.show(getContext(), getString(R.string.xhf_already_down), Toast.LENGTH_SHORT);
            }
            return;
        }

        // Every remaining file is shown as waiting before the head one starts.
        Iterator<FileBrowser> iterator = selectedFiles.iterator();
        while (iterator.hasNext()) {
            FileBrowser fb = iterator.next();
            fb.isWaitForDownload = true;
            fb.isDownloading = false;
        }
        adapter.notifyDataSetChanged();

        // 取出第一个选中的文件继续下载
        currentDownloadFile = selectedFiles.get(0);

        // The same tag is used for every file of every batch.
        downloadTag = "tag_download_" + 0;

        String gpsPath = "";

        // The GPS track path is the video path with the first matching extension, in this order,
        // replaced by ".NMEA"; replace changes every occurrence of that extension in the path.
        // With no match gpsPath stays empty and only the video is fetched.
        if (currentDownloadFile.getFilePath().contains(".mov")) {
            gpsPath = currentDownloadFile.getFilePath().replace(".mov", ".NMEA");
        } else if (currentDownloadFile.getFilePath().contains(".MOV")) {
            gpsPath = currentDownloadFile.getFilePath().replace(".MOV", ".NMEA");
        } else if (currentDownloadFile.getFilePath().contains(".TS")) {
            gpsPath = currentDownloadFile.getFilePath().replace(".TS", ".NMEA");
        } else if (currentDownloadFile.getFilePath().contains(".ts")) {
            gpsPath = currentDownloadFile.getFilePath().replace(".ts", ".NMEA");
        } else if (currentDownloadFile.getFilePath().contains(".mp4")) {
            gpsPath = currentDownloadFile.getFilePath().replace(".mp4", ".NMEA");
        } else if (currentDownloadFile.getFilePath().contains(".MP4")) {
            gpsPath = currentDownloadFile.getFilePath().replace(".MP4", ".NMEA");
        }
        if (gpsPath != null && gpsPath.endsWith(".NMEA") && gpsPath.indexOf("/") != -1) {
            String fileName = gpsPath.substring(gpsPath.lastIndexOf("/") + 1);
            // fileName is taken before these rewrites, so the track is fetched from the rewritten
            // path but saved under the original name: ".../R/EV0001R.NMEA" is fetched as
            // ".../F/EV0001F.NMEA" and stored as EV0001R.NMEA.
            gpsPath = gpsPath.replace("/R/", "/F/").replace("/ch2/", "/ch1/").replace("/CH2/", "/CH1/").replace("R.", "F.");
            File file = new File(AppConfig.NMEA_DIR);
            if (!file.exists()) {
                file.mkdirs();
            }
            Log.i(LOG_TAG, "下载GPS文件" + AppConfig.NMEA_DIR + "/" + fileName);
            File gpsFile = new File(AppConfig.NMEA_DIR + "/" + fileName);
            // Any local track of the same name is deleted before the fetch.
            if (gpsFile.exists()) {
                gpsFile.delete();
            }
            FileOperation.getInstance().downloadFileTo(context, gpsPath, new FileCallBack(AppConfig.NMEA_DIR, fileName) {
                @Override
                public void inProgress(float progress, long total) {

                }

                @Override
                public void onError(Call call, Exception e) {
                    // Success and failure both go on to the video, so the track is optional.
                    Log.i(LOG_TAG, "下载GPS文件失败");
                    downloadVideo(downloadTag, currentDownloadFile.filePath, AppConfig.EVENT_DIR);
                }

                @Override
                public void onResponse(File response) {
                    Log.i(LOG_TAG, "下载GPS文件成功");
                    downloadVideo(downloadTag, currentDownloadFile.filePath, AppConfig.EVENT_DIR);
                }
            });
        } else {
            Log.i(LOG_TAG, "没有下载GPS文件");
            downloadVideo(downloadTag, currentDownloadFile.filePath, AppConfig.EVENT_DIR);
        }

    }

    /**
     * Continues with the new queue head, or, when the queue is empty, leaves select mode and posts
     * message 2 to close the dialog and scan the last file.
     */
    private void startNextOrFinish() {
        if (selectedFiles.size() > 0) {
            downloadSelected();
        } else {
            clearSelection();
            messageHandler.sendEmptyMessage(2);
        }
    }

    private void downloadVideo(String tag, String filePath, String savePath) {
        // Needs at least 100 MB free and a connection to the camera's Wi-Fi; otherwise it returns
        // without starting a transfer.
        if (DeviceUtils.getAvailableStorageMb() < 100) {
            showToast(context.getString(R.string.rem_sdcard_memory_not_enough));
            return;
        }

        if (!IpAddressUtil.isDvrConnected(wifiManager, context)) {
            return;
        }

        // currentSavePath is EVENT_DIR/<name>; tempDownloadPath is EVENT_DIR/temp/<name>, used
        // when the file has to be transcoded.
        downloadFileName = FileUtils.getFileName(filePath);
        currentSavePath = savePath + File.separator + downloadFileName;

        Log.i(LOG_TAG, "downloadVideo: currentDownloadFileBrowserSavePath---" + currentSavePath);

        tempDownloadPath = savePath + File.separator + "temp" + File.separator + downloadFileName;
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        String deviceIp = new CameraCommand(context).getCameraIp();
        // .ts files, and cameras whose IP needsTranscode reports, are fetched into the temp folder
        // with the finished flag true, which later sends MSG_FILE_DONE to the transcoding branch;
        // others go straight to the save folder with the flag false.
        if (filePath.toLowerCase().endsWith(".ts") || IpAddressUtil.needsTranscode(deviceIp)) {
            // 先下载到 temp 目录，完成后转码为 .mp4
            downloader = new DownloadTask(context,
                    savePath + File.separator + "temp", downloadFileName);
            downloader.setFinished(true);
        } else {
            downloader = new DownloadTask(context, savePath + File.separator,
                    downloadFileName);
            downloader.setFinished(false);
        }
        downloader.setUrl(filePath);
        downloader.setListener(this);
        downloader.startDownload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Leaves select mode: empties the queue, hides and clears every selector, slides the toolbar
     * out, shows the top bar again and posts CancelSelect.
     */
    public void clearSelection() {
        selectMode = false;
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
        selectedFiles.clear();
        for (BrowserItem fb : allFileBrowsers) {
            if (fb instanceof FileBrowser) {
                ((FileBrowser) fb).showSelector = false;
                ((FileBrowser) fb).selector = false;
            }
        }
        adapter.notifyDataSetChanged();
        hideToolBar();
        topBar.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new LocalFileSelectEvent(LocalFileSelectEvent.Event.CancelSelect));
    }

    public void hideToolBar() {
        if (!toolBarShown) {
            return;
        }
        // Slides the toolbar down by 110 dp over 500 ms.
        int height = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(context, 110f);//110dp 转为像素

        ObjectAnimator animator = ObjectAnimator.ofFloat(shareToolBar, "translationY", 0, height);
        animator.setDuration(500);
        animator.start();
        toolBarShown = false;
    }

    /**
     * Waits 1.5 s and reloads only while the activity is still alive.
     */
    public void reconnectIfReady() {
        if (!cameraConnected) {
            return;
        }

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    reloadPage();
                }
            }
        }, 1500);

    }

    /**
     * Selects every file entry and queues them in list order.
     */
    public void enterSelectMode() {
        selectedFiles.clear();
        selectMode = true;
        for (BrowserItem fb : allFileBrowsers) {
            if (fb instanceof FileBrowser) {
                ((FileBrowser) fb).showSelector = true;
                ((FileBrowser) fb).selector = true;
                selectedFiles.add((FileBrowser) fb);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the selectors without selecting anything and hides the top bar.
     */
    public void showSelectors() {
        selectMode = true;
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        for (BrowserItem fb : allFileBrowsers) {
            if (fb instanceof FileBrowser) {
                ((FileBrowser) fb).showSelector = true;
            }
        }
        adapter.notifyDataSetChanged();
        topBar.setVisibility(View.GONE);
    }

    public void showToolBar() {
        if (toolBarShown) {
            return;
        }

        shareToolBar.setVisibility(View.VISIBLE);
        int height = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(context, 110f);//110dp 转为像素

        ObjectAnimator animator = ObjectAnimator.ofFloat(shareToolBar, "translationY", height, 0);
        animator.setDuration(500);
        animator.start();
        toolBarShown = true;
    }


    /**
     * Keeps selectors visible but unselects everything and empties the queue.
     */
    public void clearSelectedItems() {
        selectedFiles.clear();
        for (BrowserItem fb : allFileBrowsers) {
            if (fb instanceof FileBrowser) {
                ((FileBrowser) fb).showSelector = true;
                ((FileBrowser) fb).selector = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void loadMoreData(int fileType, int cameraId) {

        // Another list or delete request holds the global flag, so this call just resets loading
        // and sets load state 5.
        if (DvrApp.downloadRunning) {
            loading = false;
            adapter.setLoadState(5);
            return;
        }

        // Offset of the next window: with pageSize and pageLimit both 8, pageNumber 1 asks from 8
        // and pageNumber 2 from 16.
        int from = pageLimit * (pageNumber - 1) + pageSize;

        OkHttpUtils.getInstance().cancelTag("heartbeat");
        DvrApp.downloadRunning = true;
        CameraProvider.getInstance().requestFileList(DvrApp.getInstance().getApplicationContext(), fileType, from, pageLimit, new StringCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // onAfter clears the flag and resets the load state whether the request succeeded
                // or failed.
                DvrApp.downloadRunning = true;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loading = false;
                DvrApp.downloadRunning = false;
                adapter.setLoadState(0);
            }

            @Override
            public void onResponse(String s) {
                LogUtils.debug("ex-loadMoreData-------" + s);
                // A 404 HTML page in the body is treated as no data.
                if (s != null && !s.contains("<html><body><h1>404 Not Found</h1></body></html>")) {
                    parseListResponse(s);
                    DvrApp.downloadRunning = false;
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        }, "load_data", cameraId);
        LogUtils.debug("page =" + pageNumber + ",from=" + from);
    }

    /**
     * Asks for the first pageSize entries from offset 0; firstPageLoading is set before the
     * request and cleared in every outcome.
     */
    private void requestFirstPage(int fileType, int cameraId) {
        Log.i(LOG_TAG, "loadFirstPage: 548---");
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        DvrApp.downloadRunning = true;
        firstPageLoading = true;
        CameraProvider.getInstance().requestFileList(DvrApp.getInstance().getApplicationContext(), fileType, 0, pageSize, new StringCallback() {
            @Override
            public void onAfter() {
                super.onAfter();
                loading = false;
                DvrApp.downloadRunning = false;
                firstPageLoading = false;
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                DvrApp.downloadRunning = true;
                firstPageLoading = true;
            }

            @Override
            public void onError(Call call, Exception e) {
                firstPageLoading = false;
            }

            @Override
            public void onResponse(String s) {
                LogUtils.debug("ex-loadFirstPage-------" + s);
                if (s != null && !s.contains("<html><body><h1>404 Not Found</h1></body></html>")) {
                    parseFirstPage(s, 200);
                    DvrApp.downloadRunning = false;
                } else {
                    // On no data the empty image shows only if the list holds nothing yet.
                    if (allFileBrowsers == null || allFileBrowsers.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                }
                firstPageLoading = false;
            }
        }, "load_data", cameraId);
    }

    /**
     * Parses the reply, keeps the result of dedupeAndSortVideos, groups it by date and hands it to
     * the adapter. Emptiness and the page-size check use the raw parsed count, not the filtered
     * one. A full page sets pageNumber to 1 so loadMoreData continues from pageSize; a short one
     * ends paging, showing load state 3 only when the list already has at least pageSize rows. Any
     * exception is caught and only printed, and the stream is closed in finally.
     */
    private void parseFirstPage(String result, int color) {
        FileBrowserParser parser = new FileBrowserParser(DvrApp.getInstance().getApplicationContext());
        FileOperation fileOperation = FileOperation.getInstance();
        ArrayList<BrowserItem> brwoserList = new ArrayList<>();
        InputStream is = null;
        try {
            is = new ByteArrayInputStream(result.getBytes("UTF-8"));
            ArrayList<FileBrowser> datasource = parser.parseFileList(is);
            ArrayList<FileBrowser> onlyTypeFiles = fileOperation.dedupeAndSortVideos(datasource);
            if (datasource.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }

            fileOperation.addGroupedByDate(onlyTypeFiles, null, brwoserList);
            updateItemStates(brwoserList);
            adapter.refreshData(brwoserList);
            if (selectMode) {
                EventBus.getDefault().post(new LocalFileSelectEvent(LocalFileSelectEvent.Event.SelectedOne));
            }
            if (datasource.size() < pageSize) {
                // 已经没有更多数据了
                noMoreData = true;
                if (allFileBrowsers.size() >= pageSize) {
                    adapter.setLoadState(3);
                } else {
                    adapter.setLoadState(0);
                }
            } else {
                pageNumber = 1;
            }

            LogUtils.debug("first page size = " + datasource.size());

            LogUtils.debug("listData size = " + allFileBrowsers.size());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Builds the download dialog; the counter is only shown for more than one file, starting at
     * (1/N). Back and outside taps cannot close it, so the cancel button, wired to
     * CancelDownloadListener, or the end of the batch closes it.
     */
    private void showDownloadDialog() {
        progressDialog = new AlertDialog.Builder(getActivity()).create();
        View view = View.inflate(getContext(), R.layout.dialog_xhf_r1001, null);
        progressDialog.setView(view, 0, 0, 0, 0);
        ImageView img = view.findViewById(R.id.dialog_xhf_img);
        dialogMessageText = view.findViewById(R.id.dialog_xhf_tv1);
        dialogCountText = view.findViewById(R.id.dialog_xhf_tv2);

        Button no = view.findViewById(R.id.dialog_xhf_no);
        Button ok = view.findViewById(R.id.dialog_xhf_ok);

        if (selectedFiles.size() == 1) {
            dialogMessageText.setText(R.string.xhf_down_tips);
            dialogCountText.setVisibility(View.GONE);
        } else {
            dialogMessageText.setText(R.string.xhf_down_tips);
            totalDownloadCount = selectedFiles.size();
            dialogCountText.setText("(1/" + selectedFiles.size() + ")...");
        }
        ok.setVisibility(View.GONE);
        no.setOnClickListener(new CancelDownloadListener(this,no));
        progressDialog.setCancelable(false);
        if (selectedFiles != null && selectedFiles.size() > 0) {
            progressDialog.show();
        }

        // Same 65% width as the delete dialog.
        WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
        float scale = 0.65f;
        lp.width = (int) (ScreenUtils.getScreenWidth(context) * scale);
        progressDialog.getWindow().setAttributes(lp);
    }


    public void notifyFragmentInteraction(Uri uri) {
        if (this.fragmentListener != null) {
            this.fragmentListener.onFragmentInteraction(uri);
        }
    }

    /**
     * DownloadTask callbacks only post messages, so all flag and view changes happen in order on
     * messageHandler's thread.
     */
    @Override
    public void onDownloadStart() {
        // Message 1 is sent before MSG_START_DOWNLOAD so the counter updates with the current
        // queue size.
        messageHandler.sendEmptyMessage(1);
        messageHandler.sendEmptyMessage(MSG_START_DOWNLOAD);
    }

    @Override
    public void onFailed() {
        messageHandler.sendEmptyMessage(MSG_DOWNLOAD_STOP);
    }

    @Override
    public void onDownloadProgress(int progress) {
        Message msg = new Message();
        msg.what = MSG_PROGRESS_UPDATE;
        msg.obj = progress;
        messageHandler.sendMessage(msg);
    }

    @Override
    public void onDownloadComplete() {
        messageHandler.sendEmptyMessage(MSG_FILE_DONE);
    }

    /**
     * Drops parsed entries whose file name is already listed; walking backwards keeps remaining
     * indices valid after each removal.
     */
    private void removeExisting(ArrayList<FileBrowser> dataSource) {
        for (int i = dataSource.size() - 1; i >= 0; i--) {
            boolean idExists = isDuplicate(dataSource.get(i));
            if (idExists) {
                dataSource.remove(i);
            }
        }
    }

    /**
     * Linear search by fileName over allFileBrowsers, ignoring headers.
     */
    private boolean isDuplicate(FileBrowser localMediaFile) {
        boolean idExists = false;
        for (int i = 0; i < allFileBrowsers.size(); i++) {
            BrowserItem item = allFileBrowsers.get(i);
            if (item instanceof FileBrowser) {
                if (((FileBrowser) item).fileName.equals(localMediaFile.fileName)) {
                    idExists = true;
                    break;
                }
            }
        }
        return idExists;
    }

    /**
     * A reply with at least pageLimit entries advances pageNumber; a shorter or null one ends
     * paging with load state 3.
     */
    private void parseListResponse(String result) {
        FileBrowserParser parser = new FileBrowserParser(DvrApp.getInstance().getApplicationContext());
        InputStream is = null;
        try {

            is = new ByteArrayInputStream(result.getBytes("UTF-8"));
            ArrayList<FileBrowser> dataSource = parser.parseFileList(is);
            if (dataSource != null && dataSource.size() >= pageLimit) {
                pageNumber++;
            } else {
                noMoreData = true;
                adapter.setLoadState(3);
            }
            // Names already shown are removed before merging so overlapping pages add no duplicate
            // rows.
            removeExisting(dataSource);
            updateAdapterList(dataSource);

            if (dataSource.size() > 0) {
                if (selectMode) {
                    EventBus.getDefault().post(new LocalFileSelectEvent(LocalFileSelectEvent.Event.SelectedOne));
                }
            }
            // Scrolls toward the first of the last pageLimit rows, e.g. position 16 of 24, while
            // more pages remain.
            if (allFileBrowsers.size() > pageLimit) {
                if (!noMoreData) {
                    recyclerView.smoothScrollToPosition(allFileBrowsers.size() - pageLimit);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Merges the new entries with the file entries already shown through addGroupedByDate, then
     * refreshes their flags and the adapter.
     */
    private void updateAdapterList(ArrayList<FileBrowser> dataSource) {
        ArrayList<BrowserItem> items = new ArrayList<>();
        ArrayList<FileBrowser> fileBrowsers = getFileBrowsers();
        FileOperation.getInstance().addGroupedByDate(dataSource, fileBrowsers, items);
        updateItemStates(items);
        adapter.refreshData(items);
    }

    private void updateItemStates(ArrayList<BrowserItem> items) {
        for (int i = 0; i < items.size(); i++) {
            // Item types 2 and 4 are cast to FileBrowser, so those types must always be file
            // entries. Each gets its downloaded status from whether the local copy exists, using
            // the same path rule as a tap, and shows a selector only in select mode.
            if (items.get(i).itemType == 2 || items.get(i).itemType == 4) {

                FileBrowser browser = (FileBrowser) items.get(i);
                String selectedPath = browser.filePath;
                if (!TextUtils.isEmpty(selectedPath) && selectedPath.indexOf("/") != -1) {
                    selectedPath = selectedPath.substring(selectedPath.lastIndexOf("/"));
                }
                selectedPath = AppConfig.EVENT_DIR + selectedPath;
                // 如果下载的是.ts文件，则进行点击时的文件检查及播放也改为.mp4
                if (selectedPath.toLowerCase().endsWith(".ts")) {
                    selectedPath = selectedPath.substring(0, selectedPath.lastIndexOf(".")) + ".mp4";
                }
                File mediaFile = new File(selectedPath);
                if (mediaFile.exists()) {
                    browser.setDownload_status(1);
                } else {
                    browser.setDownload_status(0);
                }

                if (selectMode) {
                    browser.showSelector = true;
                } else {
                    browser.showSelector = false;
                }

            }
        }
    }

    /**
     * Deletes one file on the camera, then its local copy and thumbnail, and chains to the next
     * queue head after 300 ms until the queue is empty or the dialog has closed.
     */
    private void deleteSingleFile(final FileBrowser browser) {
        // The camera-side path is the part of filePath starting at the first "/" found at index 15
        // or later.
        int index = browser.filePath.indexOf("/", 15);
        String url = browser.filePath.substring(index);
        final String thumbnailPath = FileOperation.getInstance().toThumbPath(AppConstants.thumbnailsDir + File.separator + browser.fileName);
        // The counter shows the files handled before this one, e.g. (0/3) for the first of three.
        dialogCountText.setText("(" + (selectedTotal - selectedFiles.size()) + "/" + selectedTotal + ")");

        OkHttpUtils.getInstance().cancelTag("heartbeat");
        DvrApp.downloadRunning = true;
        CameraProvider.getInstance().deleteCameraFile(context, url, "del_tag", new StringCallback() {
            // Filled by onResponse so onAfter knows whether the camera confirmed the delete.
            boolean deleted;

            // onAfter runs after both success and error. The local copy and thumbnail are removed
            // and the list updated only when the camera answered OK.
            @Override
            public void onAfter() {
                super.onAfter();
                if (deleted) {
                    if (!browser.filePath.startsWith("http")) {
                        FileUtils.deleteFile(browser.filePath);
                    }
                    FileUtils.deleteFile(thumbnailPath);
                }
                // The file leaves the queue even when the delete failed, so the chain always moves
                // on.
                selectedFiles.remove(browser);
                if (deleted) {
                    removeBrowser(browser, 1);
                }

                // The chain continues only while files remain and the dialog is open; onError
                // closes the dialog, so a failed request ends the chain after this file. An
                // emptied list starts a refresh.
                if ((selectedFiles.size() > 0) && progressDialog.isShowing()) {
                    messageHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (selectedFiles != null && selectedFiles.size() > 0) {
                                deleteSingleFile(selectedFiles.get(0));
                            }
                        }
                    }, 300L);
                } else {
                    deleting = false;
                    clearSelection();
                    progressDialog.dismiss();
                    if (allFileBrowsers != null && allFileBrowsers.size() == 0) {
                        refreshLayout.startRefresh();
                    }
                }
                // Cleared after each file so list requests are allowed between deletes.
                DvrApp.downloadRunning = false;
            }

            @Override
            public void onResponse(String s) {
                // Success means the reply contains the camera's OK status.
                deleted = s != null && s.contains(CameraCommand.statusOk);
                LogUtils.debug("delSingleFile onResponse=" + s);
            }

            @Override
            public void onError(Call call, Exception e) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Removes the entry with the same filePath, then the date header above it when that header is
     * left with no files: either the list ends after it or the next row is another header. For
     * [H0, A, H1, B], deleting B removes H1 as well, and deleting A removes H0. isALD 0 also sets
     * fileDeleted.
     */
    private void removeBrowser(FileBrowser deletedFB, int isALD) {
        int folderIndex = -1;
        int deletedIndex = -1;
        // folderIndex ends as the last header seen before the match.
        for (int i = 0; i < allFileBrowsers.size(); i++) {
            BrowserItem item = allFileBrowsers.get(i);
            if (item instanceof DateHeader) {
                folderIndex = i;
            }
            if (item instanceof FileBrowser) {
                FileBrowser browser = (FileBrowser) item;
                if (browser.filePath.equals(deletedFB.filePath)) {
                    deletedIndex = i;
                    break;
                }
            }
        }

        if (deletedIndex >= 0 && allFileBrowsers.size() > 0) {
            allFileBrowsers.remove(deletedIndex);
            if (folderIndex + 1 >= allFileBrowsers.size()) {
                allFileBrowsers.remove(folderIndex);
            } else if (allFileBrowsers.get(folderIndex + 1) instanceof DateHeader) {
                allFileBrowsers.remove(folderIndex);
            }
            adapter.notifyDataSetChanged();
            if (isALD == 0)
                fileDeleted = true;
        }
    }

}
