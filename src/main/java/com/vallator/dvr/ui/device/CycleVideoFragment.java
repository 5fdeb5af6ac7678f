/*
 * Lists the recordings stored on a Wi-Fi connected camera, pages through them, and lets the user
 * play, download or delete them. A load starts by asking the camera for its playback mode, which
 * picks the channel in cameraId, and then fetches the first page of files for that channel. Each
 * page is parsed and grouped under date headers into the static browserList shown by MediaAdapter,
 * and each row is marked with whether a local copy exists. In selection mode, selectedList feeds a
 * download queue: a GPS track, then the video, then an optional FFmpeg conversion to mp4. It also
 * feeds a delete queue that removes one file at a time. Network and download callbacks post
 * numbered messages to uiHandler, which updates the dialog, the rows and the shared state.
 */
package com.vallator.dvr.ui.device;

import android.animation.ObjectAnimator;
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
import com.vallator.dvr.download.DownloadListener;
import com.vallator.dvr.download.DownloadTask;
import com.vallator.dvr.event.EnabledEvent;
import com.vallator.dvr.event.FileBrowserEvent;
import com.vallator.dvr.event.FileBrowserPathEvent;
import com.vallator.dvr.event.LocalFileSelectEvent;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements DownloadListener so that the DownloadTask built in downloadVideo reports back here;
 * every listener callback only posts a message to uiHandler, and handleMessage does the view and
 * queue work.
 */
public class CycleVideoFragment extends BaseTitleBarFragment implements View.OnClickListener, DownloadListener {
    private static final String LOG_TAG = "CycleVideoFragment";
    private OnFragmentInteractionListener listener;
    /**
     * True while a first-page request is in flight; loadPage, onLoadMore and onRefresh refuse to
     * start only when this is set and the device password contains N316_ALD.
     */
    private boolean firstPageLoading = false;
    private Context appContext;
    private RecyclerView recyclerView;
    private TwinklingRefreshLayout refreshLayout;
    public MediaAdapter adapter;
    private LinearLayout downloadLayout;
    private LinearLayout deleteLayout;
    private LinearLayout cancelSelectLayout;
    private LinearLayout selectAllLayout;
    /**
     * Starts at -1, set to 1 by a full first page and raised by each full later page; it is only
     * logged, because the next request offset is the number of file rows already listed.
     */
    private int pageNumber = -1;
    /**
     * pageSize is the item count asked for on the first page and itemsPerPage the count asked for
     * on later pages; a reply with fewer files than these sets noMoreData.
     */
    private int pageSize = 8;
    private int itemsPerPage = 8;
    private boolean noMoreData = false;
    private RelativeLayout topBar;
    private LinearLayout shareToolBar;

    /**
     * When true, a tap toggles a row's selection instead of opening the player, and
     * updateLocalStatus keeps the selectors visible on freshly loaded rows.
     */
    private boolean selectMode = false;
    /**
     * Set when the delete confirmation is pressed and cleared once the delete chain ends; while
     * set, taps and pull-to-refresh are ignored, and onPause cancels the "del_tag" request.
     */
    private boolean deleting = false;
    /**
     * Set by refreshData and cleared in the request's onAfter; item taps and long presses are
     * ignored while it is true.
     */
    private boolean loading = false;
    /**
     * Static, so every instance shares the value written by the last newInstance call.
     */
    private static int sourceIndex = -1;
    /**
     * Static and public; holds DateHeader and FileBrowser rows in display order, the adapter is
     * built over it, and removeBrowser edits it in place before notifying the adapter.
     */
    public static List<BrowserItem> browserList;
    /**
     * FileBrowser rows chosen for download or delete; both queues always work on element 0 and
     * remove it when that item is done.
     */
    private List<FileBrowser> selectedList;
    private boolean toolBarVisible;
    /**
     * Set only when removeBrowser runs for an external delete event (type 0), so onResume regroups
     * the list; opening the player clears it.
     */
    private boolean deleted = false;
    /**
     * Holds the last download percent and is then reused for the conversion percent;
     * MSG_TRANSCODE_FINISH converts a file only if this reached 100.
     */
    private int progress = 0;
    private TextView progressText;
    private TextView counterText;
    /**
     * True from MSG_DOWNLOAD_START until the item finishes or fails; while true, the download,
     * select-all and delete buttons do nothing.
     */
    private boolean downloading = false;
    /**
     * Set once the camera accepted the playback command; pull-to-refresh then reloads the list
     * instead of sending the command again.
     */
    public boolean enterSuccess;
    BallPulseView footerView;
    private DownloadTask downloader;
    /**
     * The item being downloaded; it is always selectedList.get(0) at the time downloadNext picked
     * it.
     */
    private FileBrowser currentBrowser;
    private String currentSavePath;
    private String downloadTag;
    private String saveFileName;
    /**
     * Path of the copy written to the temp folder when a file needs conversion; it is the FFmpeg
     * input and is deleted after conversion or failure.
     */
    private String tempFilePath;
    private AlertDialog progressDialog;
    /**
     * Channel passed to every file-list request and to the player; message 4 moves it to the next
     * channel the playback mode allows.
     */
    public int cameraId = 0;
    private ImageView emptyView;
    private TextView goLocalFileText;
    private WifiManager wifiManager;

    /**
     * Returns the FileBrowser rows of browserList in order, dropping date headers; its size is the
     * offset loadPage asks from, and it is the base list for regrouping.
     */
    private ArrayList<FileBrowser> collectFileBrowsers() {
        ArrayList<FileBrowser> result = new ArrayList<>();

        for (int i = 0; i < browserList.size(); i++) {
            BrowserItem item = browserList.get(i);

            if (item instanceof FileBrowser) {
                result.add((FileBrowser) item);
            }
        }

        return result;
    }

    private ImageView browseModeView;
    private String playbackMode;
    /**
     * Passed as the request type for file lists and as the adapter display mode.
     */
    public static final int MODE_DEFAULT = 1;

    /**
     * Clears the list, then asks the camera how many playback channels it offers and stores that
     * as a letter code in playbackMode. Numeric values 1, 2 and 3 map to F, FR and FMR, the letter
     * forms F, FR, FMR and FRM are kept as sent, and anything else, including a reply without the
     * key, becomes FR. Either way message 4 follows 200 ms later, which steps cameraId and
     * reloads; on a request error nothing is loaded.
     */
    private void requestPlaybackMode() {
        browserList.clear();
        adapter.notifyDataSetChanged();

        CameraProvider.getInstance().getPlayBackMode(appContext, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtils.log("onError====>" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                LogUtils.logInfo("成功获取回放文件有几路====>" + response);
                Log.i(LOG_TAG, "onResponse: 后拉状态---" + response);
                // Both the OK status and the key must be present; otherwise the mode defaults to
                // FR and loading still goes ahead.
                if (response.contains(CameraCommand.statusOk) && response.contains("Camera.Menu.PlayBackMode=")) {
                    playbackMode = "";
                    // The value runs from the key to the next newline; for example a reply holding
                    // "Camera.Menu.PlayBackMode=3" followed by a newline yields "3", which maps to
                    // FMR.
                    String[] sp = response.split("Camera.Menu.PlayBackMode=");
                    if (sp.length >= 2) {
                        sp = sp[1].split("\n");
                        String mode = sp[0];
                        if ("1".equals(mode)) {
                            playbackMode = "F";
                        } else if ("2".equals(mode)) {
                            playbackMode = "FR";
                        } else if ("3".equals(mode)) {
                            playbackMode = "FMR";
                        } else if ("F".equals(mode) || "FR".equals(mode) || "FMR".equals(mode) || "FRM".equals(mode)) {
                            playbackMode = mode;
                        }
                    }
                    if (TextUtils.isEmpty(playbackMode)) {
                        playbackMode = "FR";
                    }
                    uiHandler.sendEmptyMessageDelayed(4, 200);
                } else {
                    playbackMode = "FR";
                    uiHandler.sendEmptyMessageDelayed(4, 200);
                }
            }
        });
    }

    /**
     * Runs from onCreateView before initViews, because the adapter is built over the list created
     * here and the views need appContext; each new view replaces the static browserList.
     */
    private void initData() {
        browserList = new ArrayList<>();
        selectedList = new ArrayList<>();
        appContext = DvrApp.getInstance().getApplicationContext();
        wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Rebuilds the grouped list from the current file rows only, rechecks each row's local copy
     * and hands the result to the adapter; onResume uses it after a file was deleted elsewhere.
     */
    private void refreshBrowserList() {
        ArrayList<BrowserItem> refreshed = new ArrayList<>();
        ArrayList<FileBrowser> source = collectFileBrowsers();
        FileOperation.getInstance().addGroupedByDateFromList(source, refreshed);
        updateLocalStatus(refreshed);
        adapter.refreshData(refreshed);
    }

    /**
     * Always reloads from offset 0 for the current cameraId; loading is cleared again in that
     * request's onAfter.
     */
    private void refreshData() {
        Log.i(LOG_TAG, "refreshData: 465");
        loading = true;
        loadFirstPage(CycleVideoFragment.MODE_DEFAULT, cameraId);
        Log.i(LOG_TAG, "refreshData: 470");
    }

    /**
     * Builds the progress dialog used by the download messages, with the confirm button hidden. A
     * single item hides the counter; for several items totalCount is fixed here and the counter
     * starts at "(1/n)...".
     */
    private void showDownloadDialog() {
        progressDialog = new AlertDialog.Builder(getActivity()).create();
        View contentView = View.inflate(getContext(), R.layout.dialog_xhf_r1001, null);
        progressDialog.setView(contentView, 0, 0, 0, 0);
        ImageView downImg = contentView.findViewById(R.id.dialog_xhf_img);
        progressText = contentView.findViewById(R.id.dialog_xhf_tv1);
        counterText = contentView.findViewById(R.id.dialog_xhf_tv2);
        Button noButton = contentView.findViewById(R.id.dialog_xhf_no);
        Button okButton = contentView.findViewById(R.id.dialog_xhf_ok);

        if (selectedList.size() == 1) {
            progressText.setText(R.string.xhf_down_tips);
            counterText.setVisibility(View.GONE);
        } else {
            progressText.setText(R.string.xhf_down_tips);
            // Recorded only for multi-item batches; message 1 derives the current index from it
            // and the shrinking selectedList.
            totalCount = selectedList.size();
            counterText.setText("(" + "1/" + selectedList.size() + ")" + "...");
        }

        okButton.setVisibility(View.GONE);
        // Cancel stops all OkHttp calls and the running task and sets cancelled, which keeps the
        // percent text from overwriting the cancel message. After 3 seconds the flags are reset,
        // selection mode ends and the dialog closes.
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloading) {
                    OkHttpUtils.getInstance().cancelAll();
                }
                noButton.setEnabled(false);
                cancelled = true;
                if (downloader != null && downloader.isDownloading()) {
                    downloader.cancel();
                }
                progressText.setText(getString(R.string.xhf_cancel_down));
                noButton.setTextColor(appContext.getResources().getColor(R.color.gray));
                uiHandler.postDelayed(() -> {
                    cancelled = false;
                    downloading = false;
                    exitSelectMode();
                    progressDialog.dismiss();
                    progressText.setText("");
                    noButton.setTextColor(appContext.getResources().getColor(R.color.black));
                    noButton.setClickable(true);
                    progressDialog.dismiss();
                }, 3000);
                // Removes a pending page load so it cannot run while the batch is being torn down.
                uiHandler.removeCallbacks(loadRunnable);
            }
        });
        progressDialog.setCancelable(false);
        // The dialog is shown only when something is selected, but its width is set in every case.
        if (selectedList != null && selectedList.size() > 0) {
            progressDialog.show();
        }
        WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
        // The dialog is 65 percent of the screen width, for example 702 px on a 1080 px wide
        // screen.
        params.width = (int) (ScreenUtils.getScreenWidth(appContext) * 0.65f);
        progressDialog.getWindow().setAttributes(params);
    }

    /**
     * Besides these codes, the handler uses 1 for the batch counter, 2 for end of batch, 3 for a
     * percent text, 4 for the next channel and 6 for a failed conversion.
     */
    public final int MSG_DOWNLOAD_START = 7;
    public final int MSG_DOWNLOAD_PROGRESS = 8;
    public final int MSG_DOWNLOAD_FINISH = 9;
    public final int MSG_TRANSCODE_FINISH = 10;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so all
     * message work runs on that thread in posting order.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Sent from onDownloadStart before the current item is removed, so the current item
                    // is counted. Example: total 5 with 3 still selected shows "(3/5)...".
                    int downloadedCount = totalCount - selectedList.size() + 1;
                    counterText.setText("(" + (downloadedCount) + "/" + totalCount + ")" + "...");
                    break;
                case 2:
                    Log.i(LOG_TAG, "handleMessage: down complete");
                    // End of a batch: closes the dialog and asks the media scanner to index the
                    // last save path.
                    progressDialog.dismiss();

                    appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + currentSavePath)));

                    break;
                case 3:
                    // Expects an Integer percent in obj.
                    int down = (int) msg.obj;
                    progressText.setText(getString(R.string.xhf_down_tips) + String.valueOf(down) + "%");
                    break;
                case 4:
                    // Step to the next camera channel offered by the playback mode
                    if ("FMR".equals(playbackMode) || "FRM".equals(playbackMode)) {
                        if (0 == cameraId) {
                            cameraId = 1;
                        } else if (1 == cameraId) {
                            cameraId = 2;
                        } else if (2 == cameraId) {
                            cameraId = 0;
                        } else {
                            cameraId = 0;
                        }
                    } else if ("FR".equals(playbackMode)) {
                        if (0 == cameraId) {
                            cameraId = 2;
                        } else if (2 == cameraId) {
                            cameraId = 0;
                        } else {
                            cameraId = 0;
                        }
                    } else if ("FM".equals(playbackMode)) {
                        if (0 == cameraId) {
                            cameraId = 1;
                        } else if (1 == cameraId) {
                            cameraId = 0;
                        } else {
                            cameraId = 0;
                        }
                    }

                    // Reloads the first page for the channel just chosen.
                    refreshData();
                    break;
                case 6:
                    // A failed conversion drops the temp file and moves on like a finished one.
                    iknow.android.utils.FileUtils.deleteFile(tempFilePath);
                    CycleVideoFragment.this.progress = 0;
                    downloadNextOrFinish();
                    break;
                case MSG_DOWNLOAD_START:
                    // Marks the current row as downloading so the adapter draws its progress
                    // instead of the waiting state.
                    downloading = true;
                    currentBrowser.isDownloading = true;
                    currentBrowser.isWaitForDownload = false;
                    adapter.notifyDataSetChanged();
                    break;
                case MSG_DOWNLOAD_PROGRESS:
                    // The value goes both to the row, for its own bar, and to the shared field
                    // that later decides whether conversion runs.
                    int progress = (int) msg.obj;
                    if (!cancelled) {
                        progressText.setText(getString(R.string.xhf_down_tips) + progress + "%");
                    }
                    currentBrowser.progress = progress;
                    CycleVideoFragment.this.progress = progress;
                    break;
                case MSG_DOWNLOAD_FINISH:
                    // Clears the row's download flags and deletes whatever was written at
                    // currentSavePath.
                    currentBrowser.isDownloading = false;
                    currentBrowser.isWaitForDownload = false;
                    downloading = false;
                    FileUtils.deleteFile(currentSavePath);
                    adapter.notifyDataSetChanged();
                    break;
                // Reached from onDownloadComplete, not from the FFmpeg callback below. The current item
                // leaves selectedList first, so the size checks that follow count only the items
                // still waiting.
                case MSG_TRANSCODE_FINISH:
                    // Marks the row as downloaded (status 1) and deselected before deciding
                    // whether a conversion is needed.
                    currentBrowser.isDownloading = false;
                    currentBrowser.isWaitForDownload = false;
                    currentBrowser.selector = false;
                    currentBrowser.downLoadStatus = 1;

                    downloading = false;
                    selectedList.remove(currentBrowser);


                    // isFinished returns what downloadVideo set with setFinished: true when the
                    // file went to the temp folder for conversion (.ts names or a camera IP that
                    // needsTranscode), false when it was saved directly.
                    boolean isFinished = downloader != null && downloader.isFinished();
                    if (isFinished) {
                        // The output keeps the base name and takes an .mp4 extension, for example
                        // A.TS becomes NORMAL_DIR/A.mp4. This is the same name downloadNext,
                        // updateLocalStatus and the tap handler look for when they check for a
                        // local copy.
                        String transformOutPath = AppConfig.NORMAL_DIR + File.separator
                                + saveFileName.substring(0, saveFileName.lastIndexOf(".")) + ".mp4";
                        // Only a download that reported 100 percent is converted; a shorter one
                        // has its temp file deleted instead.
                        if (CycleVideoFragment.this.progress >= 100) {
                            currentBrowser.downLoadStatus = 1;
                            String[] command = FFmpegUtils.transformVideo(tempFilePath, transformOutPath);
                            FFmpegCommand.runAsync(command, new ICallBack() {
                                @Override
                                public void onStart() {
                                    // Resets the shared percent so conversion progress starts from
                                    // zero in the dialog.
                                    CycleVideoFragment.this.progress = 0;
                                }

                                @Override
                                public void onProgress(int progress) {
                                    // Values above 100 are clamped; the text changes only when the
                                    // value changes and no cancel is in progress.
                                    if (progress >= 100) {
                                        progress = 100;
                                    }
                                    if (progress != CycleVideoFragment.this.progress && !cancelled) {
                                        progressText.setText(getString(R.string.dvr_transcoding) + progress + "%");
                                    }
                                    CycleVideoFragment.this.progress = progress;
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Message message = uiHandler.obtainMessage();
                                    message.what = 6;
                                    uiHandler.sendMessage(message);
                                }

                                @Override
                                public void onComplete() {
                                    // Removes the temp input and the temp folder path, then makes
                                    // the new mp4 visible to the gallery.
                                    iknow.android.utils.FileUtils.deleteFile(tempFilePath);
                                    iknow.android.utils.FileUtils.deleteFile(AppConfig.NORMAL_DIR + File.separator + "temp");
                                    adapter.notifyDataSetChanged();
                                    CycleVideoFragment.this.progress = 0;

                                    // From SDK 30 the file is registered by inserting a MediaStore
                                    // video row with name, type, date, path and size, then copying
                                    // its bytes into a stream opened for writing on the new Uri.
                                    // Older versions send a media scan broadcast instead.
                                    if (Build.VERSION.SDK_INT >= 30) {
                                        try {
                                            File mp4File = new File(transformOutPath);
                                            long currentTimeMillis = System.currentTimeMillis();

                                            ContentValues values = new ContentValues();
                                            values.put(MediaStore.MediaColumns.DISPLAY_NAME, mp4File.getName());
                                            values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                                            values.put(MediaStore.MediaColumns.DATE_ADDED, currentTimeMillis);
                                            values.put("_data", mp4File.getAbsolutePath());
                                            values.put("_size", mp4File.length());

                                            Uri video = appContext.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

                                            AssetFileDescriptor assetFileDescriptor = appContext.getContentResolver().openAssetFileDescriptor(video, "w");
                                            if (assetFileDescriptor != null) {
                                                FileInputStream fileInputStream = new FileInputStream(transformOutPath);
                                                FileOutputStream fileOutputStream = assetFileDescriptor.createOutputStream();
                                                // Copies in 1 KB chunks until read returns -1 at end
                                                // of file.
                                                byte[] buf = new byte[1024];
                                                int len;

                                                while ((len = fileInputStream.read(buf)) != -1) {
                                                    fileOutputStream.write(buf, 0, len);
                                                }

                                                fileInputStream.close();
                                                fileOutputStream.close();
                                            }
                                        } catch (Exception e) {
                                            Log.e("dddd", Arrays.toString(e.getStackTrace()), e);
                                        }
                                    } else {
                                        appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(transformOutPath))));
                                    }

                                    // Continues with the next queued item, or ends the batch and
                                    // sends message 2 when the queue is empty.
                                    if (selectedList.size() > 0) {
                                        Log.e("DownloadUtils", "download next video File");
                                        downloadNext();
                                    } else {
                                        Log.e("DownloadUtils", "no more vide file");
                                        exitSelectMode();
                                        uiHandler.sendEmptyMessage(2);
                                    }
                                }
                            });
                        } else {
                            iknow.android.utils.FileUtils.deleteFile(tempFilePath);
                        }

                    } else {
                        // Direct-download path: the file already sits in NORMAL_DIR, so the
                        // counter is refreshed by message 1 and the queue moves on.
                        selectedList.remove(currentBrowser);
                        uiHandler.sendEmptyMessage(1);
                        downloadNextOrFinish();
                    }
                    break;
            }
        }
    };

    /**
     * Number of items in the current download batch, as fixed by showDownloadDialog.
     */
    private int totalCount;
    /**
     * True for the 3 seconds between pressing cancel and the dialog closing; progress updates skip
     * the dialog text while it is set.
     */
    private boolean cancelled = false;

    /**
     * Stops heartbeat requests and asks the camera to enter playback. A reply containing "OK"
     * stores c_model as m_playback, sets enterSuccess and loads the first page. Errors are only
     * logged, so the next pull-to-refresh tries again.
     */
    private void enterPlaybackMode() {
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        CameraProvider.getInstance().enterPlayback(DvrApp.getInstance().getApplicationContext(), new StringCallback() {
            @Override
            public void onAfter() {
                super.onAfter();

            }

            @Override
            public void onError(Call call, Exception e) {
                Log.i(LOG_TAG, "onError: cycle video exception---" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                if (response != null && response.contains("OK")) {
                    WifiPrefs.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_playback");
                    enterSuccess = true;
                    refreshData();
                }
            }
        });
    }

    public CycleVideoFragment() {
    }

    /**
     * Creates a new instance of this fragment and records the source index.
     *
     * @return A new instance of fragment CycleVideoFragment.
     */
    public static CycleVideoFragment newInstance(int source) {
        CycleVideoFragment fragment = new CycleVideoFragment();
        // The index is stored in a static field, so it is shared by all instances rather than kept
        // per fragment.
        sourceIndex = source;
        return fragment;
    }

    /**
     * The host activity must implement OnFragmentInteractionListener; any other host makes attach
     * throw.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDetach, so the Subscribe methods below receive
        // events for the whole time the fragment is attached.
        EventBus.getDefault().register(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initData must run before initViews, since the adapter is constructed over the list it
        // creates.
        View rootView = inflater.inflate(R.layout.fragment_cycle_video, container, false);
        initData();
        initViews(rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads data only if playback was already entered; otherwise the list stays empty until a
        // pull-to-refresh sends the playback command.
        refreshIfEntered();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Another screen deleted a file; type 0 also sets deleted so onResume regroups the date
     * headers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteFile(FileBrowserEvent event) {
        if (event.browser != null) {
            removeBrowser(event.browser, 0);
        }
        LogUtils.log("Cycle onEventDeleteFile:" + new Gson().toJson(event.browser));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownloadFile(FileBrowserPathEvent event) {
    }

    /**
     * Stops thumbnail tasks, any delete or download request in flight, the running DownloadTask
     * and a pending page load before the fragment leaves the screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.cancelAllTasks();
        }
        if (deleting) {
            OkHttpUtils.getInstance().cancelTag("del_tag");
        }

        if (downloading) {
            OkHttpUtils.getInstance().cancelTag(downloadTag);
        }
        if (downloader != null && downloader.isDownloading()) {
            downloader.cancel();
        }

        uiHandler.removeCallbacks(loadRunnable);
        LogUtils.log("==============cycle fag pause");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Regroups only after an external delete, so date headers left without files disappear.
        if (deleted) {
            refreshBrowserList();
            LogUtils.log("2. isDeleted:" + deleted);
            Log.i(LOG_TAG, "onResume: 重新数显数据");
        }
        // Clears the shared busy flag that file-list and delete requests set.
        DvrApp.downloadRunning = false;
    }

    /**
     * Handles the toolbar and header buttons. The browse-mode toggle flips the stored preference
     * and posts EnabledEvent, which onViewModeChanged here also receives. A download batch starts
     * only with a non-empty selection and no batch running. The select-all button calls
     * reloadList, and delete opens the confirmation dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBrowseMode:
                // The preference defaults to true (image and text view) when it was never stored.
                boolean enable = (boolean) SharedPrefsUtils.get(getActivity(), "is_image_text_browse", true);
                SharedPrefsUtils.put(getActivity(), "is_image_text_browse", !enable);
                EventBus.getDefault().post(new EnabledEvent(!enable));
                break;
            case R.id.tv_go_local_file:
                DvrFileBrowserActivity.sendPreviewOnPause = false;
                Intent intent = new Intent(getActivity(), LocalFileBrowserActivity.class);
                intent.putExtra("tabIndex", 0);
                getActivity().startActivity(intent);
                break;
            case R.id.ll_download:
                if (selectedList != null) {
                    if (selectedList.size() == 0) {
                        Log.d("DownloadUtils", "点击未下载.");
                        break;
                    }
                    if (!downloading) {
                        showDownloadDialog();
                        downloadNext();
                        Log.d("DownloadUtils", "点击开始下载");
                    } else {
                        Log.d("DownloadUtils", "点击未下载..");
                    }
                }

                break;
            case R.id.ll_cancel_select:
                exitSelectMode();
                if (adapter != null) {
                    adapter.cancelAllTasks();
                }
                break;
            case R.id.ll_select_all:
                if (!downloading) {
                    reloadList();
                }
                break;
            case R.id.ll_delete:
                if (!downloading) {
                    showDeleteDialog();
                }
                break;
        }
    }

    /**
     * Leaves selection mode and queries the playback mode again; the resulting message 4 steps to
     * the next channel before reloading.
     */
    private void reloadList() {
        exitSelectMode();
        requestPlaybackMode();
    }

    /**
     * Records the batch size and returns when nothing is selected. Confirm deletes the first
     * selected file, and each delete starts the next from its onAfter. Cancel only closes the
     * dialog, and because the chain checks isShowing it stops after the request in flight.
     */
    private void showDeleteDialog() {
        selectedTotal = selectedList.size();
        if (selectedTotal == 0) {
            return;
        }
        progressDialog = new AlertDialog.Builder(getActivity()).create();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_xhf_r1001, null);
        progressDialog.setView(view);
        ImageView deleteImg = view.findViewById(R.id.dialog_xhf_img);
        TextView tv1 = view.findViewById(R.id.dialog_xhf_tv1);
        counterText = view.findViewById(R.id.dialog_xhf_tv2);
        Button noButton = view.findViewById(R.id.dialog_xhf_no);
        Button okButton = view.findViewById(R.id.dialog_xhf_ok);

        okButton.setVisibility(View.VISIBLE);
        deleteImg.setImageResource(R.drawable.delete_icon);
        tv1.setText(R.string.xhf_delete_file);
        counterText.setVisibility(View.GONE);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleting = true;
                counterText.setVisibility(View.VISIBLE);
                okButton.setVisibility(View.GONE);
                if (selectedList != null && selectedList.size() > 0) {
                    deleteFile(selectedList.get(0));
                }
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.dismiss();
            }
        });

        progressDialog.show();
        WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
        params.width = (int) (ScreenUtils.getScreenWidth(appContext) * 0.65f);
        progressDialog.getWindow().setAttributes(params);
    }

    /**
     * Size of the delete batch, used for the counter text.
     */
    int selectedTotal = 0;

    /**
     * Continues the download queue, or ends selection mode and sends message 2 when it is empty.
     */
    private void downloadNextOrFinish() {
        if (selectedList.size() > 0) {
            downloadNext();
        } else {
            exitSelectMode();
            uiHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Prunes selections whose local copy already exists, marks the rest as waiting and takes
     * element 0 as currentBrowser. It then fetches the matching GPS track and starts the video
     * download from that callback. If every selection was already local, the dialog closes with a
     * toast and nothing is downloaded.
     */
    private void downloadNext() {
        // Drop selections that already exist locally
        for (int i = selectedList.size() - 1; i >= 0; i--) {
            FileBrowser removeItem = selectedList.get(i);
            String path = removeItem.filePath;
            // The cut keeps the leading slash, for example "/DCIM/a.MOV" becomes "/a.MOV", so
            // appending it to NORMAL_DIR gives a valid path.
            if (!TextUtils.isEmpty(path) && path.indexOf("/") != -1) {
                path = path.substring(path.lastIndexOf("/"));
            }
            String filePath = AppConfig.NORMAL_DIR + path;
            String lowerCase = filePath.toLowerCase();
            // A .ts recording is stored locally as .mp4 after conversion, so x.TS is checked as
            // NORMAL_DIR/x.mp4.
            if (lowerCase.endsWith(".ts")) {
                String wanted = filePath.substring(0, filePath.lastIndexOf("."));
                wanted = wanted + ".mp4";
                filePath = wanted;
            }
            if (new File(filePath).exists()) {
                removeItem.selector = false;
                // Iterating backwards keeps the remaining indexes valid while items are removed.
                selectedList.remove(i);
            }
        }

        adapter.notifyDataSetChanged();
        if (selectedList.size() == 0) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                ToastUtils.show(getContext(), getString(R.string.xhf_already_down), Toast.LENGTH_SHORT);
            }
            return;
        }

        for (FileBrowser item : selectedList) {
            item.isWaitForDownload = true;
            item.isDownloading = false;
        }
        adapter.notifyDataSetChanged();

        currentBrowser = selectedList.get(0);
        // The same tag is used for every item in the batch.
        downloadTag = "tag_download_0";

        // The first extension found is replaced, for example /x/abc.MOV becomes /x/abc.NMEA; other
        // extensions leave the path empty and skip the track.
        String gpsTxtPath = "";
        if (currentBrowser.getFilePath().contains(".mov")) {
            gpsTxtPath = currentBrowser.getFilePath().replace(".mov", ".NMEA");
        } else if (currentBrowser.getFilePath().contains(".MOV")) {
            gpsTxtPath = currentBrowser.getFilePath().replace(".MOV", ".NMEA");
        } else if (currentBrowser.getFilePath().contains(".TS")) {
            gpsTxtPath = currentBrowser.getFilePath().replace(".TS", ".NMEA");
        } else if (currentBrowser.getFilePath().contains(".ts")) {
            gpsTxtPath = currentBrowser.getFilePath().replace(".ts", ".NMEA");
        } else if (currentBrowser.getFilePath().contains(".mp4")) {
            gpsTxtPath = currentBrowser.getFilePath().replace(".mp4", ".NMEA");
        } else if (currentBrowser.getFilePath().contains(".MP4")) {
            gpsTxtPath = currentBrowser.getFilePath().replace(".MP4", ".NMEA");
        }
        // The GPS track is fetched first; the video download starts from its callback
        if (gpsTxtPath != null && gpsTxtPath.endsWith(".NMEA") && gpsTxtPath.indexOf("/") != -1) {
            final String gpsTxtFileName = gpsTxtPath.substring(gpsTxtPath.lastIndexOf("/") + 1);
            // The track is always requested from the front channel's folders and name, for example
            // /R/clipR.NMEA is fetched as /F/clipF.NMEA, but it is saved under the original name.
            String gpsTxtDownloadPath = gpsTxtPath.replace("/R/", "/F/").replace("/ch2/", "/ch1/").replace("/CH2/", "/CH1/").replace("R.", "F.");
            final File dir = new File(AppConfig.NMEA_DIR);

            if (!dir.exists()) {
                dir.mkdirs();
            }
            Log.i(LOG_TAG, "下载GPS文件" + AppConfig.NMEA_DIR + "/" + gpsTxtFileName);
            File file = new File(AppConfig.NMEA_DIR + "/" + gpsTxtFileName);
            // An old copy is removed so the callback writes a fresh track.
            if (file.exists()) {
                file.delete();
            }
            FileOperation.getInstance().downloadFileTo(appContext, gpsTxtDownloadPath, new FileCallBack(AppConfig.NMEA_DIR, gpsTxtFileName) {
                @Override
                public void inProgress(float progress, long total) {
                }

                // A failed track download still starts the video, so a missing track never blocks
                // the queue.
                @Override
                public void onError(Call call, Exception e) {
                    Log.i(LOG_TAG, "下载GPS文件失败");
                    downloadVideo(downloadTag, currentBrowser.filePath, AppConfig.NORMAL_DIR);
                }

                @Override
                public void onResponse(File file) {
                    Log.i(LOG_TAG, "下载GPS文件成功");
                    downloadVideo(downloadTag, currentBrowser.filePath, AppConfig.NORMAL_DIR);
                }

            });
        } else {
            // Without a recognised video extension no track path is built, and the video
            // download starts at once.
            Log.i(LOG_TAG, "没有下载GPS文件");
            downloadVideo(downloadTag, currentBrowser.filePath, AppConfig.NORMAL_DIR);
        }
    }

    /**
     * Loads the next page for the current channel; onPause and the download cancel button remove
     * it from uiHandler.
     */
    Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            loadPage(MODE_DEFAULT, cameraId);
        }
    };

    /**
     * Sent for every completed download; handleMessage decides from downloader.isFinished whether
     * a conversion follows.
     */
    @Override
    public void onDownloadComplete() {
        uiHandler.sendEmptyMessage(MSG_TRANSCODE_FINISH);
    }

    /**
     * A failed download only clears the row state through MSG_DOWNLOAD_FINISH.
     */
    @Override
    public void onFailed() {
        uiHandler.sendEmptyMessage(MSG_DOWNLOAD_FINISH);
    }

    @Override
    public void onDownloadStart() {
        // The counter message is queued before the start message and before the item leaves
        // selectedList, so case 1 counts the current item.
        uiHandler.sendEmptyMessage(1);
        uiHandler.sendEmptyMessage(MSG_DOWNLOAD_START);
    }

    @Override
    public void onDownloadProgress(int progress) {
        // The percent is boxed into obj and cast back to int in handleMessage.
        Message msg = new Message();
        msg.what = MSG_DOWNLOAD_PROGRESS;
        msg.obj = progress;
        uiHandler.sendMessage(msg);
    }

    private void initViews(View rootView) {
        // When DvrApp.dvrMac equals "1" the select-all button is hidden.
        if ("1".equals(DvrApp.dvrMac)) {
            rootView.findViewById(R.id.ll_select_all).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.ll_select_all).setVisibility(View.VISIBLE);
        }
        downloadLayout = rootView.findViewById(R.id.ll_download);
        deleteLayout = rootView.findViewById(R.id.ll_delete);
        cancelSelectLayout = rootView.findViewById(R.id.ll_cancel_select);
        selectAllLayout = rootView.findViewById(R.id.ll_select_all);
        shareToolBar = rootView.findViewById(R.id.share_tool_bar);

        topBar = rootView.findViewById(R.id.rl_top);
        emptyView = rootView.findViewById(R.id.mIVEmpty);
        browseModeView = rootView.findViewById(R.id.ivBrowseMode);
        browseModeView.setOnClickListener(this);
        // The icon reflects the stored browse-mode preference, defaulting to image and text.
        if ((boolean) SharedPrefsUtils.get(getActivity(), "is_image_text_browse", true)) {
            browseModeView.setImageResource(R.mipmap.is_image_text_browse);
        } else {
            browseModeView.setImageResource(R.mipmap.is_text_browse);
        }

        goLocalFileText = rootView.findViewById(R.id.tv_go_local_file);

        goLocalFileText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        goLocalFileText.getPaint().setAntiAlias(true);
        goLocalFileText.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        cancelSelectLayout.setOnClickListener(this);
        selectAllLayout.setOnClickListener(this);
        refreshLayout = rootView.findViewById(R.id.refresh);
        // The pull header is 240 px high with overscroll disabled, and load-more uses a pulsing
        // footer.
        ProgressLayout headerView = new ProgressLayout(getActivity());
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setHeaderHeight(240.0f);
        refreshLayout.setMaxHeadHeight(240);
        refreshLayout.setOverScrollHeight(0);

        refreshLayout.setEnableLoadmore(true);

        headerView.setColorSchemeResources(R.color.Blue, R.color.Orange, R.color.Yellow, R.color.Green);
        footerView = new BallPulseView(getContext());
        refreshLayout.setBottomView(footerView);

        recyclerView = rootView.findViewById(R.id.xrv_media);
        // Taps are ignored while deleting or loading. In selection mode a tap toggles the row in
        // selectedList, clears its wait or download state, and posts SelectedAll or SelectedOne.
        // Otherwise it opens the player with the row and its local path if one exists.
        adapter = new MediaAdapter(browserList, getActivity(), new MediaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, FileBrowser entity) {
                if (deleting || loading) {
                    return;
                }
                final String videoUrl = entity.filePath;
                String path = videoUrl;
                if (!TextUtils.isEmpty(path) && path.indexOf("/") != -1) {
                    path = path.substring(path.lastIndexOf("/"));
                }
                String filePath = AppConfig.NORMAL_DIR + path;
                String lowerCase = filePath.toLowerCase();
                if (lowerCase.endsWith(".ts")) {
                    String wanted = filePath.substring(0, filePath.lastIndexOf("."));
                    wanted = wanted + ".mp4";
                    filePath = wanted;
                }
                if (selectMode) {
                    if (entity.selector && entity.isWaitForDownload) {
                        entity.isWaitForDownload = false;
                    }
                    if (entity.selector && entity.isDownloading) {
                        entity.isDownloading = false;
                        entity.progress = 0;
                        // Cancels requests carrying downloadTag and resets the row's progress bar.
                        OkHttpUtils.getInstance().cancelTag(downloadTag);
                    }

                    Log.i(LOG_TAG, "onItemClick: 选取的文件名称---" + entity.fileName);
                    entity.selector = !entity.selector;
                    adapter.notifyItemChanged(position);
                    if (entity.selector) {
                        selectedList.add(entity);
                    } else {
                        selectedList.remove(entity);
                    }

                    // File rows only; headers are skipped, and an empty list counts as all
                    // selected.
                    boolean allSelected = true;
                    for (BrowserItem item : browserList) {
                        if (item instanceof FileBrowser && !((FileBrowser) item).selector) {
                            allSelected = false;
                            break;
                        }
                    }
                    if (allSelected) {
                        EventBus.getDefault().post(new LocalFileSelectEvent(LocalFileSelectEvent.Event.SelectedAll));

                    } else {
                        EventBus.getDefault().post(new LocalFileSelectEvent(LocalFileSelectEvent.Event.SelectedOne));

                    }
                } else {
                    DvrFileBrowserActivity.sendPreviewOnPause = false;
                    BaseActivity.inForeground = false;
                    File localFile = new File(filePath);
                    // mLocalPath lets the player use the downloaded copy; it is cleared when no
                    // local file exists.
                    if (localFile.exists()) {
                        Log.e(LOG_TAG, "文件存在");
                        entity.mLocalPath = filePath;
                    } else {
                        entity.mLocalPath = "";
                    }
                    Intent intent = new Intent(getActivity(), IJKBackPlayActivity.class);
                    intent.putExtra("localMediaFile", entity);
                    intent.putExtra("VideoType", "Remote");
                    intent.putExtra("fromActivity", "CycleVideoFragment");
                    intent.putExtra("mCameraId", cameraId);
                    intent.putExtra("dir", AppConfig.NORMAL_DIR);
                    intent.putExtra("file_type", "cycle");
                    startActivityForResult(intent, 1001);
                    // Clears the flag so a later resume does not regroup the list.
                    deleted = false;
                }

            }
        });

        // A long press switches into selection mode and shows the toolbar; it does not add the
        // pressed row to selectedList.
        adapter.setOnItemLongClickListener(new MediaAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View v, int position, FileBrowser entity) {
                if (deleting || loading) {
                    return;
                }
                enterSelectMode();

                if (entity.selector && entity.isWaitForDownload) {
                    entity.isWaitForDownload = false;
                }
                if (entity.selector && entity.isDownloading) {
                    entity.isDownloading = false;
                    entity.progress = 0;
                    OkHttpUtils.getInstance().cancelTag(downloadTag);
                }

                showToolBar();

                boolean allSelected = true;
                for (BrowserItem item : browserList) {
                    if (item instanceof FileBrowser && !((FileBrowser) item).selector) {
                        allSelected = false;
                        break;
                    }
                }
                if (allSelected) {
                    EventBus.getDefault().post(new LocalFileSelectEvent(LocalFileSelectEvent.Event.SelectedAll));
                } else {
                    EventBus.getDefault().post(new LocalFileSelectEvent(LocalFileSelectEvent.Event.SelectedOne));

                }
            }
        });
        adapter.setDisplayMode(MODE_DEFAULT);

        // Two columns: view types 1, 3 and 4 span the full row, type 2 and any other type take one
        // cell.
        GridLayoutManager layoutManager = new GridLayoutManager(DvrApp.getInstance().getApplicationContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) == 2) {
                    return 1;
                } else if (adapter.getItemViewType(position) == 1
                        || adapter.getItemViewType(position) == 4
                        || adapter.getItemViewType(position) == 3) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        DividerDecoration divider = new DividerDecoration(appContext, R.drawable.item_divider_white3);
        recyclerView.addItemDecoration(divider);

        recyclerView.setAdapter(adapter);
        // Both gestures are refused while an N316_ALD first page is loading or the adapter still
        // has pending tasks. Load-more waits 1 second and then loads the next page. Refresh waits
        // 1 second, skips while deleting, and either sends the playback command or reloads the
        // first page.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // load more
                Log.i(LOG_TAG, "run: 363");
                if ((DvrApp.dvrPassword != null && DvrApp.dvrPassword.contains("N316_ALD") && firstPageLoading)
                        || adapter.hasPendingTasks()) {
                    refreshLayout.finishLoadmore();
                    Log.i("wjj--> ", "加载更多 请求拦截了");
                    return;
                }
                // A new Handler on the thread running this callback, used only for the 1 second
                // delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadPage(MODE_DEFAULT, cameraId);
                        refreshLayout.finishLoadmore();
                    }
                }, 1000L);

            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // pull-down refresh
                if ((DvrApp.dvrPassword != null && DvrApp.dvrPassword.contains("N316_ALD") && firstPageLoading)
                        || adapter.hasPendingTasks()) {
                    refreshLayout.finishRefreshing();
                    Log.i("wjj--> ", "下拉请求拦截了");
                    return;
                }
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (deleting) {
                            return;
                        }
                        Log.i(LOG_TAG, "run: enterSuccess---" + enterSuccess);
                        if (!enterSuccess) {
                            enterPlaybackMode();
                        } else {
                            refreshData();
                        }
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }

            @Override
            public void onFinishRefresh() {
                super.onFinishRefresh();
            }
        });
    }

    /**
     * Appends every file row to the caller's list, then returns the index of the first row with
     * the same filePath, or -1 when none matches.
     */
    private int indexOfBrowser(ArrayList<FileBrowser> result, FileBrowser browser) {
        for (BrowserItem item : browserList) {
            if (item instanceof FileBrowser) {
                result.add((FileBrowser) item);
            }
        }
        for (int i = 0; i < result.size(); i++) {
            if (result.get(i).filePath.equals(browser.filePath)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Removes the row whose filePath matches, then removes its date header when the group became
     * empty. loc holds the last header seen before the match. For example, in [H0, a, H1, b]
     * removing b leaves H1 last, so H1 goes. Removing a leaves H0 followed by H1, so H0 goes. Only
     * type 0 sets deleted.
     */
    private void removeBrowser(FileBrowser browser, int type) {
        int position = -1;
        int loc = -1;
        for (int index = 0; index < browserList.size(); index++) {
            BrowserItem item = browserList.get(index);
            if (item instanceof DateHeader) {
                loc = index;
            } else if (item instanceof FileBrowser) {
                if (((FileBrowser) item).filePath.equals(browser.filePath)) {
                    position = index;
                    break;
                }
            }
        }
        if (position >= 0 && browserList.size() > 0) {
            browserList.remove(position);
            // Remove the date header when its group became empty
            if (loc + 1 >= browserList.size()) {
                browserList.remove(loc);
            } else {
                if (browserList.get(loc + 1) instanceof DateHeader) {
                    browserList.remove(loc);
                }
            }
            adapter.notifyDataSetChanged();
            if (type == 0) {
                deleted = true;
            }
        }
    }

    /**
     * Handles a later page. A full page advances pageNumber, while a short one sets noMoreData and
     * load state 3. Files whose names are already listed are dropped, and the rest are merged and
     * regrouped. Parse errors are only printed.
     */
    private void parseAndLoad(String response) {
        FileBrowserParser parser = new FileBrowserParser(DvrApp.getInstance().getApplicationContext());
        ByteArrayInputStream inputStream = null;
        try {
            // The reply is parsed as UTF-8 bytes.
            inputStream = new ByteArrayInputStream(response.getBytes("UTF-8"));
            ArrayList<FileBrowser> serverList = parser.parseFileList(inputStream);

            if (serverList != null && serverList.size() >= itemsPerPage) {
                pageNumber++;
            } else {
                noMoreData = true;
                adapter.setLoadState(3);
            }

            removeExisting(serverList);
            mergeLocalStatus(serverList);

            if (serverList.size() > 0) {
                if (selectMode) {
                    EventBus.getDefault().post(new LocalFileSelectEvent(LocalFileSelectEvent.Event.SelectedOne));
                }
            }

            // Scrolls towards the new rows, for example with 20 rows and 8 per page it scrolls to
            // position 12.
            if (browserList.size() > itemsPerPage) {
                if (!noMoreData) {
                    recyclerView.smoothScrollToPosition(browserList.size() - itemsPerPage);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Walks backwards so removing an item does not shift the ones still to be checked.
     */
    private void removeExisting(ArrayList<FileBrowser> results) {
        for (int i = results.size() - 1; i >= 0; i--) {
            FileBrowser result = results.get(i);
            if (isListed(result)) {
                results.remove(i);
            }
        }
    }

    /**
     * Matches by fileName only, so a file with the same name in another folder also counts as
     * listed.
     */
    private boolean isListed(FileBrowser browser) {
        boolean found = false;
        for (int i = 0; i < browserList.size(); i++) {
            BrowserItem localEntry = browserList.get(i);
            if (localEntry instanceof FileBrowser) {
                if (((FileBrowser) localEntry).fileName.equals(browser.fileName)) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Starts the video download for one item. With under 100 MB free it shows a toast and returns,
     * and without a camera connection it returns silently; in neither case is a listener callback
     * sent. Files needing conversion go to the temp folder with setFinished(true), and others go
     * straight to dir with setFinished(false).
     */
    private void downloadVideo(String tag, String videoUrl, String dir) {
        if (DeviceUtils.getAvailableStorageMb() < 100) {
            showToast(appContext.getString(R.string.rem_sdcard_memory_not_enough));
            return;
        }
        if (!IpAddressUtil.isDvrConnected(wifiManager, appContext)) {
            return;
        }
        Log.i(LOG_TAG, "downloadVideo: url---" + videoUrl);
        saveFileName = FileUtils.getFileName(videoUrl);

        Log.i(LOG_TAG, "downloadVideo: saveFileName---" + saveFileName);
        currentSavePath = dir + File.separator + saveFileName;
        Log.i(LOG_TAG, "downloadVideo: currentDownloadFileBrowserSavePath---" + currentSavePath);
        // For example, dir NORMAL_DIR and name A.TS give NORMAL_DIR/temp/A.TS.
        tempFilePath = dir + File.separator + "temp" + File.separator + saveFileName;

        OkHttpUtils.getInstance().cancelTag("heartbeat");
        String gateWayIp = new CameraCommand(appContext).getCameraIp();
        boolean isVideoTS = videoUrl.toLowerCase().endsWith(".ts");
        // Files that need transcoding go to the temp folder first
        if (isVideoTS || IpAddressUtil.needsTranscode(gateWayIp)) {
            downloader = new DownloadTask(appContext, dir + File.separator + "temp", saveFileName);
            downloader.setFinished(true);
        } else {
            downloader = new DownloadTask(appContext, dir + File.separator, saveFileName);
            downloader.setFinished(false);
        }
        downloader.setUrl(videoUrl);
        downloader.setListener(this);
        downloader.startDownload();
    }

    /**
     * Combines the new server files with the existing file rows, regroups them by date, rechecks
     * local copies and gives the adapter the new list.
     */
    private void mergeLocalStatus(ArrayList<FileBrowser> results) {
        ArrayList<BrowserItem> newItems = new ArrayList<>();
        ArrayList<FileBrowser> existing = collectFileBrowsers();
        FileOperation.getInstance().addGroupedByDate(results, existing, newItems);
        updateLocalStatus(newItems);
        adapter.refreshData(newItems);
    }

    /**
     * Requests itemsPerPage items starting after the files already listed (date rows are not
     * counted). It does nothing while the N316_ALD first page is loading or while playback is
     * running; in both cases it sets load state 5.
     */
    private void loadPage(int type, int cameraId) {
        if (DvrApp.dvrPassword != null && DvrApp.dvrPassword.contains("N316_ALD") && firstPageLoading) {
            loading = false;
            adapter.setLoadState(5);
            return;
        }

        if (DvrApp.thumbnailsLoading) {
            loading = false;
            adapter.setLoadState(5);
            return;
        }
        // The offset counts files only, for example 16 files under 4 date headers request from 16.
        int from = collectFileBrowsers().size();
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        DvrApp.downloadRunning = true;
        CameraProvider.getInstance().requestFileList(DvrApp.getInstance().getApplicationContext(),
                type, from, itemsPerPage, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        loading = false;
                        DvrApp.downloadRunning = false;
                        adapter.setLoadState(0);
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        DvrApp.downloadRunning = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DvrApp.downloadRunning = false;
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtils.log("--loadMoreData--" + response);
                        Log.i(LOG_TAG, "onResponse: getVideoFileBrowser---" + response);
                        // A 404 page returned as the body is treated as no data.
                        if (response != null && !response.contains("<html><body><h1>404 Not Found</h1></body></html>")) {
                            parseAndLoad(response);
                        }

                        DvrApp.downloadRunning = false;
                    }
                }, "load_data", cameraId);
        LogUtils.log("page =" + pageNumber + ",from=" + from);

    }

    // Loads the first page of remote recordings
    private void loadFirstPage(int type, int cameraId) {
        // Requests pageSize files from offset 0 for the given channel, marking both busy flags. An
        // empty or 404 reply shows the empty image only when nothing is listed yet.
        Log.i(LOG_TAG, "loadFirstPage: 583");
        Log.i(LOG_TAG, "loadFirstPage---: isLoadThumb" + DvrApp.thumbnailsLoading
                + ",isLoadData---" + DvrApp.downloadRunning);

        Log.i(LOG_TAG, "loadFirstPage: 590");
        LogUtils.logDebug(adapter.hasRunningTasks() + "---cy---loadFirstPage--" + DvrApp.downloadRunning);
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        DvrApp.downloadRunning = true;
        firstPageLoading = true;
        CameraProvider.getInstance().requestFileList(DvrApp.getInstance().getApplicationContext(), type, 0, pageSize,
                new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        loading = false;
                        firstPageLoading = false;
                        DvrApp.downloadRunning = false;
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
                    public void onResponse(String response) {
                        LogUtils.log(response);
                        if (!TextUtils.isEmpty(response) && !response.contains("<html><body><h1>404 Not Found</h1></body></html>")) {
                            handleFirstPage(response, 200);
                            DvrApp.downloadRunning = false;
                        } else {
                            if (browserList == null || browserList.size() == 0) {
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
     * Parses the first page, removes duplicates and sorts with FileOperation, and groups the
     * result by date from scratch (no existing rows). It rechecks local copies and replaces the
     * adapter data. The empty image follows the raw server count. A short page sets noMoreData and
     * chooses load state 3 or 0 by comparing browserList.size() with pageSize. Parse errors are
     * only printed.
     */
    private void handleFirstPage(String response, int cameraId) {
        FileBrowserParser parser = new FileBrowserParser(DvrApp.getInstance().getApplicationContext());
        ByteArrayInputStream inputStream = null;
        try {
            Log.i(LOG_TAG, "onFirstPageSuccessResponse: response---" + response);
            FileOperation operation = FileOperation.getInstance();
            ArrayList<BrowserItem> newItems = new ArrayList<>();

            inputStream = new ByteArrayInputStream(response.getBytes("UTF-8"));
            ArrayList<FileBrowser> serverList = parser.parseFileList(inputStream);
            ArrayList<FileBrowser> deduped = operation.dedupeAndSortVideos(serverList);

            if (serverList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }

            operation.addGroupedByDate(deduped, null, newItems);
            Log.i(LOG_TAG, "onFirstPageSuccessResponse: 第一次大小---" + newItems.size());
            updateLocalStatus(newItems);
            adapter.refreshData(newItems);

            if (selectMode) {
                EventBus.getDefault().post(new LocalFileSelectEvent(LocalFileSelectEvent.Event.SelectedOne));
            }

            if (serverList.size() < pageSize) {
                noMoreData = true;
                if (browserList.size() >= pageSize) {
                    adapter.setLoadState(3);
                } else {
                    adapter.setLoadState(0);
                }
            } else {
                pageNumber = 1;
            }

        } catch (Exception exception) {
            exception.printStackTrace();

        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Called from onActivityCreated; loads only after playback was entered.
     */
    public void refreshIfEntered() {
        if (enterSuccess) {
            refreshData();
        }
    }

    /**
     * Rebuilds selectedList from every file row and shows and ticks each selector.
     */
    public void selectAll() {
        selectedList.clear();
        selectMode = true;
        for (BrowserItem browserItem : browserList) {
            if (browserItem instanceof FileBrowser) {
                FileBrowser browser = (FileBrowser) browserItem;
                browser.showSelector = true;
                browser.selector = true;
                selectedList.add(browser);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows selectors on every file row and hides the top bar; it leaves the current selections
     * unchanged.
     */
    public void enterSelectMode() {
        selectMode = true;

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        for (BrowserItem browserItem : browserList) {
            if (browserItem instanceof FileBrowser) {
                FileBrowser browser = (FileBrowser) browserItem;
                browser.showSelector = true;
            }
        }
        adapter.notifyDataSetChanged();

        topBar.setVisibility(View.GONE);
    }

    /**
     * Slides the toolbar up from 110 dp below its place over 500 ms; the flag keeps a second call
     * from replaying the animation.
     */
    public void showToolBar() {
        if (toolBarVisible) {
            return;
        }
        shareToolBar.setVisibility(View.VISIBLE);
        int translation = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(appContext, 110);
        ObjectAnimator animator = ObjectAnimator.ofFloat(shareToolBar, "translationY",
                translation, 0);
        animator.setDuration(500);
        animator.start();
        toolBarVisible = true;
    }


    /**
     * Unticks every row and empties selectedList but keeps the selectors visible, unlike
     * exitSelectMode.
     */
    public void clearSelection() {
        selectedList.clear();

        for (BrowserItem browserItem : browserList) {
            if (browserItem instanceof FileBrowser) {
                FileBrowser browser = (FileBrowser) browserItem;
                browser.showSelector = true;
                browser.selector = false;
            }
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * Ends any refresh or load-more animation, empties the selection, hides selectors and the
     * toolbar, shows the top bar and posts CancelSelect. Each download and delete batch ends here.
     */
    public void exitSelectMode() {
        selectMode = false;

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);

        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();

        selectedList.clear();

        for (BrowserItem browserItem : browserList) {
            if (browserItem instanceof FileBrowser) {
                FileBrowser browser = (FileBrowser) browserItem;
                browser.showSelector = false;
                browser.selector = false;
            }
        }
        adapter.notifyDataSetChanged();

        hideToolBar();

        topBar.setVisibility(View.VISIBLE);

        EventBus.getDefault().post(new LocalFileSelectEvent(LocalFileSelectEvent.Event.CancelSelect));
    }

    /**
     * Slides the toolbar 110 dp down over 500 ms; the view keeps its visibility and only moves off
     * its place.
     */
    public void hideToolBar() {
        if (!toolBarVisible) {
            return;
        }
        int translation = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(appContext, 110);
        ObjectAnimator animator = ObjectAnimator.ofFloat(shareToolBar, "translationY",
                0, translation);
        animator.setDuration(500);
        animator.start();

        toolBarVisible = false;

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onViewModeChanged(EnabledEvent event) {
        if (event.isEnabled()) {
            browseModeView.setImageResource(R.mipmap.is_image_text_browse);
        } else {
            browseModeView.setImageResource(R.mipmap.is_text_browse);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Deletes one file on the camera. The camera path is the part of filePath from the first "/"
     * found at or after index 15. The counter shows items already finished, for example "(0/5)"
     * for the first of five.
     */
    private void deleteFile(FileBrowser browser) {
        int pIndex = browser.filePath.indexOf("/", 15);
        final String path = browser.filePath.substring(pIndex);
        Log.i(LOG_TAG, "deleteFile: 路径2---" + path);

        // Local thumbnail path built from the file name, removed after a successful delete.
        final String localPath = FileOperation.getInstance().toThumbPath(AppConstants.thumbnailsDir + File.separator + browser.fileName);

        counterText.setText("(" + (selectedTotal - selectedList.size()) + "/" + selectedTotal + ")");
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        DvrApp.downloadRunning = true;
        CameraProvider.getInstance().deleteCameraFile(appContext, path,
                "del_tag", new StringCallback() {
                    // Per request; set from the reply and read in onAfter.
                    boolean deleted;

                    // Runs after both success and error. The local copy, thumbnail and row are
                    // removed only when the camera answered OK.
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        if (deleted) {
                            if (!browser.filePath.startsWith("http")) {
                                FileUtils.deleteFile(browser.filePath);
                            }
                            FileUtils.deleteFile(localPath);
                        }

                        // The item leaves the queue whether or not the delete succeeded, so a
                        // failed delete is skipped, not retried.
                        selectedList.remove(browser);
                        if (deleted) {
                            removeBrowser(browser, 1);
                        }

                        // Delete the remaining selections one after another
                        if (selectedList.size() > 0 && progressDialog.isShowing()) {
                            // Next delete starts 300 ms later.
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (selectedList != null && selectedList.size() > 0) {
                                        deleteFile(selectedList.get(0));
                                    }
                                }
                            }, 300);
                        } else {
                            deleting = false;
                            exitSelectMode();
                            progressDialog.dismiss();
                            // When nothing is left, a refresh fetches the list again from the
                            // camera.
                            if (browserList != null && browserList.size() == 0) {
                                refreshLayout.startRefresh();
                            }
                        }
                        DvrApp.downloadRunning = false;

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Closing the dialog here makes the isShowing check in onAfter end the
                        // batch.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        // Success only when the reply contains the camera's OK status.
                        deleted = response != null && response.contains(CameraCommand.statusOk);
                        LogUtils.log("delSingleFile onResponse=" + response);
                    }
                });
    }

    /**
     * Treats view types 2 and 4 as file rows. Each file row is checked against its expected local
     * path, with .ts mapped to .mp4 (for example /x/REC1.ts to NORMAL_DIR/REC1.mp4). The row's
     * status becomes 1 with mLocalPath when that file exists, and 0 with an empty path otherwise.
     * Selectors follow selectMode.
     */
    private void updateLocalStatus(ArrayList<BrowserItem> results) {
        for (int i = 0; i < results.size(); i++) {
            BrowserItem menu = results.get(i);
            if (menu.itemType == 2 || menu.itemType == 4) {
                FileBrowser browser = (FileBrowser) results.get(i);
                String path = browser.filePath;
                if (!TextUtils.isEmpty(path) && path.indexOf("/") != -1) {
                    path = path.substring(path.lastIndexOf("/"));
                }
                String filePath = AppConfig.NORMAL_DIR + path;
                String lowerCase = filePath.toLowerCase();
                if (lowerCase.endsWith(".ts")) {
                    String wanted = filePath.substring(0, filePath.lastIndexOf("."));
                    wanted = wanted + ".mp4";
                    filePath = wanted;
                }
                if (new File(filePath).exists()) {
                    browser.setDownload_status(1);
                    browser.mLocalPath = filePath;
                } else {
                    browser.setDownload_status(0);
                    browser.mLocalPath = "";
                }
                if (selectMode) {
                    browser.showSelector = true;
                } else {
                    browser.showSelector = false;
                }
            }
        }
    }
}
