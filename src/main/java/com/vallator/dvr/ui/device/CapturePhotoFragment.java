/*
 * Shows the photo files stored on a connected camera as a two-column grid grouped by date, and
 * lets the user download or delete them in batches. The first page is fetched through
 * CameraProvider.openSession only once the fragment is both visible and resumed. Later pages are
 * appended on load-more and checked by file name against the rows already shown. Rows are rebuilt
 * from parsed FileBrowser lists by FileOperation and handed to MediaAdapter, whose construction
 * list mediaList is read back as the current rows. A long press turns on selection mode, and
 * selectedItems then serves as a queue: downloads chain from each request's onAfter, and deletes
 * chain through uiHandler, both reporting into one shared progressDialog. EventBus events keep
 * selection, deletion and download status in step with other screens.
 */
package com.vallator.dvr.ui.device;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.vallator.dvr.event.LocalFileSelectEvent.Event;
import com.vallator.dvr.ui.activity.ImageDetailsActivity;
import com.vallator.dvr.ui.fragment.OnFragmentInteractionListener;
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
import dvr.oneed.com.ait_wifi_lib.util.WifiPrefs;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the photos stored on the device, with selection, download and delete
 */
public class CapturePhotoFragment extends BaseTitleBarFragment implements View.OnClickListener {
    private static final String TAG = "CapturePhotoFragment";

    /**
     * Set true once the camera has answered an enter-playback request with a reply containing
     * "OK". Pull-to-refresh reads it to decide whether to reload the list directly or to enter
     * playback first.
     */
    public boolean playbackEntered;

    /**
     * Filled by requestPlaybackMode from the camera's PlayBackMode reply. It ends up as "F", "FR"
     * or "FMR", with "FR" as the fallback. Message 4 of uiHandler uses it to choose the next
     * cameraId.
     */
    private String recordMode;
    /**
     * The host activity, cast in onAttach. It is cleared in onDetach, and forwardUri checks it for
     * null before use.
     */
    private OnFragmentInteractionListener listener;



    private ImageView browseModeButton;
    private LinearLayout shareToolBar;
    private TextView goLocalFileView;
    private RelativeLayout topBar;
    private ImageView emptyView;
    /**
     * Goes by the code rather than the name: it is true after showShareBar has slid the bar into
     * view and false after hideShareBar has slid it out. Each of those methods returns early when
     * the flag already has the value it would set, so the animation never runs twice in a row.
     */
    private boolean toolbarHidden;

    /**
     * Built in initViews around mediaList. Its refreshData receives freshly grouped row lists each
     * time the grid is rebuilt.
     */
    public MediaAdapter adapter;
    /**
     * The adapter's backing list, mixing DateHeader rows and FileBrowser rows. Lookups, duplicate
     * checks and removals in this class all scan it directly.
     */
    private ArrayList<BrowserItem> mediaList;
    /**
     * Works as the work queue for batch download and delete. The head item is processed first, and
     * each item is removed once its request has finished, whether it succeeded or failed. Both
     * chains stop when the list is empty.
     */
    private List<FileBrowser> selectedItems;
    /**
     * Kept in step with selectedItems by item taps only, using each file's filePath.
     */
    private List<String> selectedPaths;
    private List<FileBrowser> tempList;
    /**
     * Index of the tapped photo within the list of file rows. openDetailsRunnable reads it.
     */
    private int imagePosition;
    private LinearLayout downloadButton;
    private LinearLayout deleteButton;
    private LinearLayout cancelSelectButton;
    private LinearLayout selectAllButton;
    /**
     * Shared by the download and delete dialogs; each showing replaces it with a new dialog. The
     * delete chain reads isShowing() on it to decide whether to go on.
     */
    private AlertDialog progressDialog;
    /**
     * Reassigned each time a dialog is built, so updates always go to the dialog opened most
     * recently.
     */
    private TextView progressCountText;
    private TextView progressText;
    private TwinklingRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Count of finished downloads shown as "(n/total)". onClick resets it to 0 before a batch
     * starts, and uiHandler message 1 increments it after each file.
     */
    private int videoCount=1;
    /**
     * Number of entries asked for in the first request, which starts at offset 0.
     */
    private int firstPageSize = 10;
    /**
     * Number of entries asked for by each load-more request. A reply shorter than this marks the
     * end of the data.
     */
    private int pageSize = 10;
    /**
     * Stays at -1 until a first page arrives full, which sets it to 1. After that, each full extra
     * page adds one. loadPage derives its start offset from it.
     */
    private int currentPage = -1;
    private boolean noMoreData = false;

    /**
     * Also read by updateDownloadStatus to decide whether rebuilt rows show their selectors.
     */
    private boolean selectMode = false;//Whether in batch selection mode
    /**
     * True from the delete confirmation until the delete chain ends. While it is set, taps, long
     * presses and pull-to-refresh are ignored, and onPause cancels requests tagged "del_tag".
     */
    private boolean deleting = false;
    /**
     * Set by requestPlaybackList and cleared in the onAfter of both list requests. Taps and long
     * presses are ignored while it is true.
     */
    private boolean loading = false;
    private boolean detailsOpening = false;
    /**
     * Camera index sent with every list request and passed to the details screen. uiHandler
     * message 4 rotates it.
     */
    private int cameraId;

    //===================download=====================
    private int totalDownloadCount;
    /**
     * Last percentage reported for the file being downloaded. Rows are only redrawn when the
     * percentage changes, and the value resets to 0 after each file.
     */
    private int lastProgress = 0;
    /**
     * Created on the main looper in onCreate. Pending runnables are removed from it in onPause,
     * onDetach and on download cancel.
     */
    Handler mainHandler;
    private int maxRetries = 5;
    private boolean reservedFlag = false;
    /**
     * Source file list for viewing large images
     */
    private static ArrayList<FileBrowser> sharedBrowserList;
    /**
     * The download callbacks refer to this field rather than to a captured argument. It must
     * therefore not be reassigned while a download is in flight; the next file is only assigned
     * from onAfter.
     */
    private FileBrowser currentDownloadFile;
    /**
     * Local destination of the current download. A media scan uses it on success, and the partial
     * file at this path is deleted on error.
     */
    private String currentDownloadSavePath;
    /**
     * True from onBefore or the first progress callback until onAfter. The download button and the
     * cancel button both check it.
     */
    private boolean downloading = false;
    /**
     * Set in onAfter and cleared in onBefore. The cancel button uses it to avoid cancelling a
     * request that has already finished.
     */
    private boolean downloadDone = false;
    /**
     * Set by the dialog's cancel button and consumed by onError. It lets a cancelled file be
     * cleared rather than flagged as still waiting.
     */
    private boolean downloadCancelled = false;
    /**
     * Only ever set to "tag_download_0", and used to cancel the in-flight download through
     * OkHttpUtils.
     */
    private String downloadTag;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment. It
     * drives the download dialog (messages 1 to 3) and the camera switch (message 4).
     */
    Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A file finished, successfully or not: advance the "(done/total)" counter.
                case 1:
                    videoCount++;
                    Log.i(TAG, "handleMessage: videoCount---"+ videoCount);
                    progressCountText.setText("("+ videoCount +"/" + totalDownloadCount + ")...");
                    break;
                // The last queued download has ended.
                case 2:
                    Log.i(TAG, "handleMessage: down complete");
                     progressDialog.dismiss();
                    break;
                case 3:
                    // msg.obj holds the boxed percentage that inProgress put there.
                    int progress = (int) msg.obj;
                    progressText.setText(getString(R.string.xhf_down_tips) + String.valueOf(progress) + "%");
                    break;
                // Picks the next camera from recordMode, then reloads the list for it. With "FMR"
                // or "FRM" the cycle is 0→1→2→0. With "FR" it is 0→2→0, and with "FM" it is 0→1→0.
                // An id outside the cycle falls back to 0, and any other mode, such as "F", leaves
                // cameraId unchanged. Example: the mode is "FR" and cameraId is 0, so cameraId
                // becomes 2.
                case 4:
                    String currentEditStatus = recordMode;
                    if ("FMR".equals(currentEditStatus) || "FRM".equals(currentEditStatus)) {
                        if (cameraId == 0) {
                            cameraId = 1;
                        } else if (1 == cameraId) {
                            cameraId = 2;
                        } else if (2 == cameraId) {
                            cameraId = 0;
                        } else {
                            cameraId = 0;
                        }
                    } else if ("FR".equals(currentEditStatus)) {
                        if (cameraId == 0) {
                            cameraId = 2;
                        } else if (2 == cameraId) {
                            cameraId = 0;
                        } else {
                            cameraId = 0;
                        }
                    } else if ("FM".equals(currentEditStatus)) {
                        if (cameraId == 0) {
                            cameraId = 1;
                        } else if (1 == cameraId) {
                            cameraId = 0;
                        } else {
                            cameraId = 0;
                        }
                    }
                    requestPlaybackList();
                    break;
            }
        }
    };
    /**
     * Together with userVisible and resumed, this gates tryStartFetch so that the first list
     * request is sent only once per fragment instance.
     */
    private boolean fetchStarted = false;
    private boolean userVisible = false;
    private boolean resumed = false;

    public static CapturePhotoFragment newInstance(int param1) {
        CapturePhotoFragment fragment = new CapturePhotoFragment();
        return fragment;
    }

    public CapturePhotoFragment() {
        // Required empty public constructor
    }


    /**
     * Runs from onCreateView before initViews. The adapter is built around mediaList there, and
     * appContext is needed for sizing dialogs and animations.
     */
    private void initState() {
        mediaList = new ArrayList<>();
        selectedItems = new ArrayList<>();
        selectedPaths = new ArrayList<>();
        tempList = new ArrayList<>();
        appContext = DvrApp.getInstance().getApplicationContext();
        wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Starts fetching data once the fragment is visible and has reached onResume
     */
    private void tryStartFetch() {
        // Both the visibility hint and onResume may arrive in either order. Whichever comes second
        // triggers the single first fetch.
        if (!fetchStarted && userVisible && resumed) {
            fetchStarted = true;
            requestPlaybackList();
        }
    }

    private WifiManager wifiManager;
    private Context appContext;

    /**
     * Regroups the file rows already shown, without any network call, recomputes which files exist
     * locally and redraws the grid.
     */
    private void refreshList() {
        ArrayList<BrowserItem> listData = new ArrayList<>();
        ArrayList<FileBrowser> filterList = filterFileBrowsers();
        FileOperation.getInstance().addGroupedByDateFromList(filterList, listData);
        updateDownloadStatus(listData);
        adapter.refreshData(listData);
    }


    /**
     * Asks for the first page (type 2, offset 0) for the current cameraId. Taps are blocked until
     * that request's onAfter clears loading.
     */
    private void requestPlaybackList() {
        loading = true;
        loadData(2, cameraId);
    }

    /**
     * Same steps as refreshList: drop the date headers, regroup by date, refresh the
     * local-download flags and redraw.
     */
    private void refreshFromLocal() {
        ArrayList<FileBrowser> list = filterFileBrowsers();
        ArrayList<BrowserItem> orderedList = new ArrayList<>();
        FileOperation.getInstance().addGroupedByDateFromList(list, orderedList);
        updateDownloadStatus(orderedList);
        adapter.refreshData(orderedList);
    }

    /**
     * Builds the download progress dialog. With one file the counter line is hidden. With more,
     * totalDownloadCount is set and the counter starts at "(videoCount/total)"; onClick has just
     * reset videoCount to 0, so five files show "(0/5)...".
     */
    private void showDownloadDialog() {
       if(selectedItems.size() == 0) return;

        progressDialog = new AlertDialog.Builder(getActivity()).create();
        View layout = View.inflate(getContext(), R.layout.dialog_xhf_r1001, null);
        progressDialog.setView(layout, 0, 0, 0, 0);
        ImageView image = (ImageView) layout.findViewById(R.id.dialog_xhf_img);
        progressText = (TextView) layout.findViewById(R.id.dialog_xhf_tv1);
        progressCountText = (TextView) layout.findViewById(R.id.dialog_xhf_tv2);
        Button cancel = (Button) layout.findViewById(R.id.dialog_xhf_no);
        Button confim = (Button) layout.findViewById(R.id.dialog_xhf_ok);
        // Single-file batches leave totalDownloadCount as it was, and the counter text stays
        // hidden while message 1 updates it.
        if (selectedItems.size() == 1) {
            progressText.setText(R.string.xhf_down_tips);
            progressCountText.setVisibility(View.GONE);
        } else {
            progressText.setText(R.string.xhf_down_tips);
            totalDownloadCount = selectedItems.size();
            progressCountText.setText("("+ videoCount +"/" + selectedItems.size() + ")...");
        }
        confim.setVisibility(View.GONE);
        // Cancel aborts the in-flight request by its tag and flags the cancellation so onError
        // clears the file's state. It then exits selection mode. That empties selectedItems, so
        // the next onAfter finds no queued file and ends the chain.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog.dismiss();
                if(downloading && !downloadDone){
                    OkHttpUtils.getInstance().cancelTag(downloadTag);
                    downloadCancelled = true;
                }
                mainHandler.removeCallbacks(loadPageRunnable);
                exitSelectMode();
            }
        });
        // Not cancelable, so only the cancel button, or the end of the chain through message 2,
        // closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The width is applied after show(), once the dialog window exists. It is 65% of the
        // screen width, for example 1080 px × 0.65 = 702 px.
        WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth(appContext) * 0.65f);
        progressDialog.getWindow().setAttributes(lp);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        }
        else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_download:
                // The counter is reset before the dialog is built, so that the dialog's first text
                // shows zero files done.
                videoCount = 0;
                // The !downloading check keeps a second tap from starting a parallel chain over
                // the same queue.
                if(selectedItems != null && selectedItems.size() != 0  && !downloading){
                    showDownloadDialog();
                    startDownloadNext();
                }
                break;

            case R.id.ll_delete:
                showDeleteDialog();
                break;

            case R.id.ll_cancel_select:
                exitSelectMode();
                break;

            case R.id.ll_select_all:
                selectAll();
                break;
            case R.id.tv_go_local_file:
                DvrFileBrowserActivity.sendPreviewOnPause = false;
                Intent intent = new Intent(getActivity(),LocalFileBrowserActivity.class);
                intent.putExtra("tabIndex", 1);
                getActivity().startActivity(intent);
                break;

            case R.id.ivBrowseMode:
                // Flips the stored preference, which defaults to true, and broadcasts the new
                // value. This fragment's own onPlaybackModeChanged receives it and swaps the icon.
                boolean isImageTextBrowse = (boolean) SharedPrefsUtils.get(getActivity(),"is_image_text_browse",true);
                SharedPrefsUtils.put(getActivity(),"is_image_text_browse",!isImageTextBrowse);
                EventBus.getDefault().post(new EnabledEvent(!isImageTextBrowse));
                break;


            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_capture_photo, container, false);
        // initState must run before initViews, which hands mediaList to the adapter.
        initState();
        initViews(view);
        return view;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        mainHandler.removeCallbacks(openDetailsRunnable);
        mainHandler.removeCallbacks(loadPageRunnable);
        EventBus.getDefault().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteFile(FileBrowserEvent event) {
        if (event.browser != null) {
            removeFromList(event.browser, 0);
        }
        LogUtils.debug("Capture Photo onEventDeleteFile:"+new Gson().toJson(event.browser));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownloadFile(FileBrowserPathEvent event) {
        for (int i = 0; i < mediaList.size();i++) {
            BrowserItem so = mediaList.get(i);
            if (so instanceof FileBrowser) {
                FileBrowser sf = (FileBrowser) so;
                if (sf.fileName.equals(event.browser.fileName)) {
                    sf.downLoadStatus = 1;
                    sf.filePath = event.path;
                    break;
                }
            }
        }
        LogUtils.debug("download file event: " + event.path);
        LogUtils.debug("file name:" + event.browser.fileName);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) adapter.cancelAllTasks();
        if (deleting) {
            OkHttpUtils.getInstance().cancelTag("del_tag");
        }
        mainHandler.removeCallbacks(loadPageRunnable);
        LogUtils.debug("==============cycle fag pause");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records the resumed state before the gated first fetch is tried.
        resumed = true;
        tryStartFetch();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint may arrive before or after onResume; tryStartFetch waits for both.
        userVisible = isVisibleToUser;
        tryStartFetch();

    }

    /**
     * Clears the grid and asks the camera for its playback mode. The value between
     * "Camera.Menu.PlayBackMode=" and the next newline is mapped as follows: "1" becomes "F", "2"
     * and "FR" become "FR", "3", "FMR" and "FRM" become "FMR", and "F" stays "F". Any other value,
     * or a reply without the OK status, gives "FR". Message 4 then switches camera and reloads
     * after 200 ms. Example: "…PlayBackMode=3\n…" gives "FMR", and cameraId goes from 0 to 1. On a
     * request error only a log line is written and the grid stays empty.
     */
    private void requestPlaybackMode() {
        mediaList.clear();
        adapter.notifyDataSetChanged();
        CameraProvider.getInstance().getPlayBackMode(appContext, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtils.debug("onError====>" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                LogUtils.info("成功获取回放文件有几路====>" + response);
                Log.i(TAG, "onResponse: 后拉状态---"+response);
                if (response.contains(CameraCommand.statusOk) && response.contains
                        ("Camera.Menu.PlayBackMode=")) {
                    recordMode = "";
                    String[] modeParts = response.split("Camera.Menu.PlayBackMode=");
                    if (modeParts.length >= 2) {
                        String modeValue = modeParts[1].split("\n")[0];
                        if ("1".equals(modeValue)) {
                            recordMode = "F";
                        } else if ("2".equals(modeValue)) {
                            recordMode = "FR";
                        } else if ("3".equals(modeValue)) {
                            recordMode = "FMR";
                        } else if ("F".equals(modeValue)) {
                            recordMode = modeValue;
                        } else if ("FR".equals(modeValue)) {
                            recordMode = modeValue;
                        } else if ("FMR".equals(modeValue)) {
                            recordMode = "FMR";
                        } else if ("FRM".equals(modeValue)) {
                            recordMode = "FMR";
                        }
                    }
                    if (TextUtils.isEmpty(recordMode)) {
                        recordMode = "FR";
                    }
                } else {
                    recordMode = "FR";
                }
                uiHandler.sendEmptyMessageDelayed(4, 200);
            }
        });
    }

    /**
     * Returns null both when nothing has been published yet and when the published list is empty.
     */
    public static List<FileBrowser> getSharedBrowserList() {
        if (sharedBrowserList != null && sharedBrowserList.size() > 0)
            return sharedBrowserList;
        else
            return null;
    }

    /**
     * Goes by the code rather than the name: it leaves selection mode and re-queries the playback
     * mode. That clears the grid and, through message 4, reloads it for the next camera in the
     * cycle.
     */
    private void selectAll() {
        exitSelectMode();
        requestPlaybackMode();
    }

    /**
     * Selection size captured when the delete dialog opens. It is the denominator of the
     * "(done/total)" text.
     */
    int deleteTotal = 0;

    /**
     * Builds the delete confirmation. Confirm hides itself, sets deleting and starts the chain
     * with the head of selectedItems. Cancel only dismisses the dialog. The chain checks
     * isShowing() before scheduling the next file, so it stops after the request that is already
     * running.
     */
    private void showDeleteDialog() {
        deleteTotal = selectedItems.size();
        if(deleteTotal == 0) return;
        progressDialog = new AlertDialog.Builder(getActivity()).create();
        View layout = View.inflate(getContext(), R.layout.dialog_xhf_r1001, null);
        progressDialog.setView(layout, 0, 0, 0, 0);
        ImageView image = (ImageView) layout.findViewById(R.id.dialog_xhf_img);
        TextView text = (TextView) layout.findViewById(R.id.dialog_xhf_tv1);
        progressCountText = (TextView) layout.findViewById(R.id.dialog_xhf_tv2);
        Button cancel = (Button) layout.findViewById(R.id.dialog_xhf_no);
        final Button confim = (Button) layout.findViewById(R.id.dialog_xhf_ok);
        image.setImageResource(R.drawable.delete_icon);
        text.setText(R.string.xhf_delete_tips);
        progressCountText.setVisibility(View.GONE);
        confim.setVisibility(View.VISIBLE);
        confim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confim.setVisibility(View.GONE);
                deleting = true;
                progressCountText.setVisibility(View.VISIBLE);
                if (selectedItems != null && selectedItems.size() > 0)
                    deleteFile(selectedItems.get(0));
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 progressDialog.dismiss();
            }
        });
        progressDialog.show();
        WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth(appContext) * 0.65f);
        progressDialog.getWindow().setAttributes(lp);
    }

    /**
     * Start file download
     */
    private void startDownloadNext() {
        // Needs at least 10 MB free on the device before any file is fetched.
        if(DeviceUtils.getAvailableStorageMb() < 10 ){
            showToast(appContext.getString(R.string.rem_sdcard_memory_not_enough));
            return;
        }
        // Drops files already marked downloaded from the queue, iterating backwards so that
        // removals do not shift the indices still to visit.
        for (int i = selectedItems.size()-1; i >= 0; i--) {
            FileBrowser sf = selectedItems.get(i);
            if (sf.downLoadStatus == 1) {
                sf.selector = false;
                selectedItems.remove(i);
            }
        }
        adapter.notifyDataSetChanged();
        // Every selected file was already local, so the dialog is replaced by a toast and nothing
        // is fetched.
        if(selectedItems.size() == 0){
            if(progressDialog != null ) {
                progressDialog.dismiss();
                ToastUtils.show(getContext(),getString(R.string.xhf_already_down),Toast.LENGTH_SHORT);
            }

             return;
        }
        // Marks all remaining files as queued so their rows show as waiting until their turn.
        for (FileBrowser s : selectedItems) {
            s.isWaitForDownload = true;
            s.isDownloading = false;
            Log.i(TAG, "download: " + s.fileName + ",path---" + s.filePath);
        }
        // Always downloads the head of the queue. onAfter removes it and calls back here for the
        // next file.
        currentDownloadFile = selectedItems.get(0);
        downloadTag = "tag_download_" + 0;
        downloadVideo(downloadTag, currentDownloadFile.filePath, AppConfig.PHOTO_DIR);
    }

    /**
     * Loads the next page for whatever camera is current at run time. It is removed from
     * mainHandler in onPause, onDetach and on download cancel.
     */
    Runnable loadPageRunnable = new Runnable() {
        @Override
        public void run() {
            loadPage(2,cameraId);
        }
    };

    private void enterPlaybackMode() {
        // Pending heartbeat requests are cancelled before the camera is asked for
        // playback.
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        // On a reply containing "OK", the playback model is stored in WifiPrefs, playbackEntered
        // is set and the first page is loaded. Errors are only logged, so the next pull-to-refresh
        // tries again.
        CameraProvider.getInstance().enterPlayback(DvrApp.getInstance().getApplicationContext(),new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Log.i(TAG, "onError: enterPlaybackRefresh---" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                if (response == null || !response.contains("OK")) return;
                WifiPrefs.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_playback");
                playbackEntered = true;
                requestPlaybackList();
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    /**
     * Get file list data, only get files
     */
    private ArrayList<FileBrowser> filterFileBrowsers(){
        ArrayList<FileBrowser> filterList = new ArrayList<>();
        for (int i = 0; i < mediaList.size(); i++) {
            BrowserItem item = mediaList.get(i);
            if (item instanceof FileBrowser) {
                FileBrowser sf = (FileBrowser) item;
                filterList.add(sf);
                Log.i(TAG, "filterFileBrowser: ---"+sf.filePath);
            }
        }
        Log.i(TAG, "filterFileBrowser: filterList---"+filterList.size());
        return filterList;
    }

    /**
     * Undoes every selection state: it clears the queue and selector flags, re-enables refresh and
     * load-more, restores the top bar and browse button, hides the share toolbar and posts
     * CancelSelect. The download and delete chains both end here.
     */
    public void exitSelectMode() {
        selectMode = false;
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        selectedItems.clear();
        for (BrowserItem item : mediaList) {
            if (item instanceof FileBrowser) {
                FileBrowser sf = (FileBrowser) item;
                sf.showSelector = false;
                sf.selector = false;
            }
        }
        adapter.notifyDataSetChanged();
        browseModeButton.setVisibility(View.VISIBLE);
        hideShareBar();
        topBar.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new LocalFileSelectEvent(Event.CancelSelect));
    }

    /**
     * Slides the toolbar 110 dp down over 500 ms. The view stays VISIBLE but is moved off its
     * position.
     */
    public void hideShareBar() {
        if (!toolbarHidden) return;
        int offset = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(appContext, 110.0F);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(shareToolBar, "translationY", 0F, offset);
        objectAnimator.setDuration(500L);
        objectAnimator.start();
        toolbarHidden = false;
    }

    /**
     * Checks every file row and queues all of them. Unlike enableSelectors, it does not touch the
     * bars or the refresh settings.
     */
    public void enterSelectMode() {
        selectedItems.clear();
        selectMode = true;
        for (BrowserItem item : mediaList) {
            if (item instanceof FileBrowser) {
                FileBrowser sf = (FileBrowser) item;
                sf.showSelector = true;
                sf.selector = true;
                selectedItems.add(sf);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the selectors without changing which rows are checked, and hides the top bar and
     * browse button. Refresh and load-more stay enabled.
     */
    public void enableSelectors() {
        selectMode = true;
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        for (BrowserItem item : mediaList) {
            if (item instanceof FileBrowser) {
                FileBrowser sf = (FileBrowser) item;
                sf.showSelector = true;
            }
        }
        adapter.notifyDataSetChanged();
        browseModeButton.setVisibility(View.GONE);
        topBar.setVisibility(View.GONE);
    }

    /**
     * Makes the toolbar visible and slides it from 110 dp below its place back to 0 over 500 ms.
     */
    public void showShareBar() {
        if (toolbarHidden) return;
        shareToolBar.setVisibility(View.VISIBLE);

        float offset = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(appContext, 110.0F);
        ObjectAnimator animator = ObjectAnimator.ofFloat(shareToolBar, "translationY", offset, 0);
        animator.setDuration(500);
        animator.start();
        toolbarHidden = true;
    }

    /**
     * Shows the selectors with every row unchecked, and empties the queue to match.
     */
    public void showSelectorsUnchecked() {
        selectedItems.clear();
        for (BrowserItem item : mediaList) {
            if (item instanceof FileBrowser) {
                FileBrowser sf = (FileBrowser) item;
                sf.showSelector = true;
                sf.selector = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Groups the new page together with the files already shown, refreshes the local-download
     * flags and redraws.
     */
    private void mergeAndShow(ArrayList<FileBrowser> pageList) {
        ArrayList<BrowserItem> orderedList = new ArrayList<>();
        ArrayList<FileBrowser> localList = filterFileBrowsers();
        FileOperation.getInstance().addGroupedByDate(pageList, localList, orderedList);
        updateDownloadStatus(orderedList);
        adapter.refreshData(orderedList);
    }

    private void loadPage(int type, int mCameraId) {
        // Offset of the next page. With a first page of 10 and pages of 10: currentPage 1 gives
        // 10×0+10 = 10, and after another full page currentPage 2 gives 20.
        final int from = pageSize * (currentPage - 1) + firstPageSize;
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        DvrApp.isRequesting = true;
        CameraProvider.getInstance().openSession(DvrApp.getInstance().getApplicationContext(),type, from, pageSize, new StringCallback() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                DvrApp.isRequesting = true;
            }

            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                LogUtils.debug(response);
                // A missing reply or the camera's 404 page is ignored without parsing. onAfter
                // still clears the loading flags.
                if (response == null || response.contains("<html><body><h1>404 Not Found</h1></body></html>")) {
                    return;
                }
                parseMorePage(response);
                DvrApp.isRequesting = false;

            }

            @Override
            public void onAfter() {
                super.onAfter();
                loading = false;
                DvrApp.isRequesting = false;
                // onAfter runs after the response handler, so this load state is the one left in
                // place at the end.
                adapter.setLoadState(0);
            }
        }, "load_data", mCameraId);
        LogUtils.debug("page =" + currentPage + ",from=" + from);
    }

    private void initViews(View view) {
        // The select-all button is hidden for model type "1" and shown otherwise.
        if("1".equals(DvrApp.modelType)){
            view.findViewById(R.id.ll_select_all).setVisibility(View.GONE);
        }else{
            view.findViewById(R.id.ll_select_all).setVisibility(View.VISIBLE);
        }
        downloadButton = (LinearLayout) view.findViewById(R.id.ll_download);
        deleteButton = (LinearLayout) view.findViewById(R.id.ll_delete);
        cancelSelectButton = (LinearLayout) view.findViewById(R.id.ll_cancel_select);
        selectAllButton = (LinearLayout) view.findViewById(R.id.ll_select_all);
        topBar = (RelativeLayout) view.findViewById(R.id.rl_top);
        browseModeButton = (ImageView) view.findViewById(R.id.ivBrowseMode);
        browseModeButton.setOnClickListener(this);
        // The browse-mode icon follows the stored preference, which defaults to true.
        boolean isImageTextBrowse = (boolean) SharedPrefsUtils.get(getActivity(),"is_image_text_browse",true);
        if(isImageTextBrowse){
            browseModeButton.setImageResource(R.mipmap.is_image_text_browse);
        }else {
            browseModeButton.setImageResource(R.mipmap.is_text_browse);
        }
        goLocalFileView = (TextView) view.findViewById(R.id.tv_go_local_file);
        goLocalFileView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        goLocalFileView.getPaint().setAntiAlias(true);//抗锯齿
        goLocalFileView.setOnClickListener(this);
        shareToolBar = (LinearLayout) view.findViewById(R.id.share_tool_bar);
        downloadButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        cancelSelectButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        emptyView = (ImageView) view.findViewById(R.id.mIVEmpty);
        refreshLayout = view.findViewById(R.id.refresh);
        // Sets up a floating 240 px refresh header with no over-scroll and with load-more enabled,
        // plus a pulse view at the bottom.
        ProgressLayout headerView  = new ProgressLayout(getActivity());
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setHeaderHeight(240);
        refreshLayout.setMaxHeadHeight(240);
        refreshLayout.setOverScrollHeight(0);
        refreshLayout.setEnableLoadmore(true);
        headerView.setColorSchemeResources(R.color.Blue,R.color.Orange,R.color.Yellow,R.color.Green);
        loadMoreView = new BallPulseView(getContext());
        refreshLayout.setBottomView(loadMoreView);
        recyclerView = view.findViewById(R.id.xrv_media);
        adapter = new MediaAdapter(mediaList, getActivity(), new MediaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos, FileBrowser sf) {
                // Taps are ignored while a delete chain or a list request is running.
                if (deleting || loading) return;
                if (selectMode) {
                    // In selection mode a tap toggles the row and keeps selectedItems and
                    // selectedPaths in step.
                    sf.selector = !sf.selector;
                    adapter.notifyItemChanged(pos);
                    if (sf.selector) {
                        selectedItems.add(sf);
                        selectedPaths.add(sf.filePath);
                        Log.i(TAG, "onItemClick: photo路径---"+sf.filePath);
                    } else {
                        selectedItems.remove(sf);
                        selectedPaths.remove(sf.filePath);
                    }
                    // Posts SelectedAll when every file row is checked and SelectedOne otherwise,
                    // including when nothing is checked.
                    boolean isAll = true;
                    for (BrowserItem item : mediaList) {
                        if (item instanceof FileBrowser) {
                            FileBrowser fb2 = (FileBrowser) item;
                            if (!fb2.selector) {
                                isAll = false;
                                break;
                            }
                        }
                    }
                    if (isAll) {
                        EventBus.getDefault().post(new LocalFileSelectEvent(Event.SelectedAll));
                    } else {
                        EventBus.getDefault().post(new LocalFileSelectEvent(Event.SelectedOne));
                    }
                } else {
                    // Outside selection mode, indexOfBrowser fills browsers with every file row
                    // and returns the tapped one's index, matched by filePath. The list is
                    // published in sharedBrowserList before the details screen is started with
                    // that index, the camera id and the photo directory.
                    ArrayList<FileBrowser> browsers = new ArrayList<>();
                    int position = indexOfBrowser(browsers, sf);
                    sharedBrowserList = browsers;
                    imagePosition = position;
                    BaseActivity.inForeground=false;
                    DvrFileBrowserActivity.sendPreviewOnPause = false;
                    BaseActivity.inForeground=false;

                    Intent intent = new Intent(getActivity(), ImageDetailsActivity.class);
                    intent.putExtra("image_position", position);
                    intent.putExtra("image_type", "net-wifi");
                    intent.putExtra("mCameraId",cameraId);
                    Log.i(TAG, "onItemClick: image_position---"+position);
                    Log.i(TAG, "onItemClick: localMediaFileList---"+browsers.size());
                    intent.putExtra("dir", AppConfig.PHOTO_DIR);
                    startActivityForResult(intent, 1001);
                    detailsOpening = false;
                }
            }
        });
        adapter.setOnItemLongClickListener(new MediaAdapter.OnItemLongClickListener() {
            // A long press enables the selectors and shows the toolbar without checking the
            // pressed row. It then reports SelectedAll or SelectedOne from the current flags.
            @Override
            public void onItemLongClick(View view, int pos, FileBrowser sf) {
                if (deleting || loading) return;
                enableSelectors();
                showShareBar();

                boolean isAll = true;
                for (BrowserItem item : mediaList) {
                    if (item instanceof FileBrowser) {
                        FileBrowser fb2 = (FileBrowser) item;
                        if (!fb2.selector) {
                            isAll = false;
                            break;
                        }
                    }
                }
                if (isAll) {
                    EventBus.getDefault().post(new LocalFileSelectEvent(Event.SelectedAll));
                } else {
                    EventBus.getDefault().post(new LocalFileSelectEvent(Event.SelectedOne));
                }
            }
        });

        adapter.setDisplayMode(2);
        /*2分列表*/
        GridLayoutManager layoutManager = new GridLayoutManager(DvrApp.getInstance().getApplicationContext(),2);
        // View types 1, 3 and 4 take the full width of two columns and all other rows take one. A
        // run of photo rows under a header therefore fills two per line.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                if(adapter.getItemViewType(position)==1||adapter.getItemViewType(position)==4||adapter.getItemViewType(position)==3){
                    return 2;
                }else {
                    return 1;
                }

            }
        });
        recyclerView.setLayoutManager(layoutManager);
        DividerDecoration itemDecoration = new DividerDecoration(appContext,R.drawable.item_divider_white3);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Load-more waits 1 s, issues the page request and closes the footer right away,
                // without waiting for the reply.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadPage(2,cameraId);
                        refreshLayout.finishLoadmore();
                    }
                },1000);
            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Refresh waits 1.5 s and is skipped during a delete. Otherwise it reloads when
                // playback is already entered and enters playback first when it is not.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(deleting) return;
                        if(playbackEntered){
                            requestPlaybackList();
                        }else{
                            enterPlaybackMode();
                        }
                        refreshLayout.finishRefreshing();

                    }
                },1500);
            }

            @Override
            public void onFinishRefresh() {
                super.onFinishRefresh();
            }
        });

    }


    /**
     * Parses a load-more reply. A short or empty page sets noMoreData and the end load state, and
     * a full page advances currentPage. Files whose names are already listed are dropped before
     * merging. Parse exceptions are caught and only printed.
     */
    private void parseMorePage(final String response) {
        FileBrowserParser photFileBrowserParser = new FileBrowserParser(DvrApp.getInstance().getApplicationContext());
        ByteArrayInputStream inputStream = null;
        try {
            inputStream = new ByteArrayInputStream(response.getBytes("UTF-8"));
            ArrayList<FileBrowser> pageList = photFileBrowserParser.parseFileList(inputStream);
            if (pageList == null || pageList.isEmpty() || pageList.size() < pageSize) {
                noMoreData = true;
                adapter.setLoadState(3);
            } else {
                currentPage++;
            }
            removeDuplicates(pageList);
            mergeAndShow(pageList);
            if (pageList.size() > 0 && selectMode)
                EventBus.getDefault().post(new LocalFileSelectEvent(Event.SelectedOne));
            // Scrolls back so the newest rows come into view. Example: 30 rows with a page size of
            // 10 scroll to position 20. Date headers count as rows here.
            if (mediaList.size() > pageSize && !noMoreData) {
                recyclerView.smoothScrollToPosition(mediaList.size() - pageSize);
            }
            LogUtils.debug("listData size = " + mediaList.size());
            LogUtils.debug("more page list size = " + pageList.size());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //释放资源
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    BallPulseView loadMoreView;

    /**
     * Has a side effect: list is filled with every file row of mediaList. The returned index is
     * the first row whose filePath equals the browser's, or -1 when none matches.
     */
    private int indexOfBrowser(ArrayList<FileBrowser> list, FileBrowser browser) {
        for (BrowserItem item : mediaList) {
            if (item instanceof FileBrowser) {
                list.add((FileBrowser) item);
            }
        }
        int position = -1;
        for (int i = 0; i < list.size(); i++) {
            FileBrowser db = list.get(i);
            if (db.filePath.equals(browser.filePath)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Finds the row by filePath and remembers the last DateHeader above it. Example: rows [H, A,
     * H2, B]. Removing B leaves [H, A, H2], where nothing follows H2, so H2 goes. Removing A
     * leaves [H, H2, B], where a header follows H, so H goes. deSelectAll 0 (the event path) also
     * sets detailsOpening, and the delete chain passes 1.
     */
    private void removeFromList(FileBrowser browser, int deSelectAll) {
        int index = -1;
        int lastTimeIndex = -1;
        for (int i = 0; i < mediaList.size(); i++) {
            BrowserItem item = mediaList.get(i);
            if (item instanceof DateHeader) {
                lastTimeIndex = i;
                continue;
            }
            if (item instanceof FileBrowser) {
                FileBrowser sb = (FileBrowser) item;
                if (sb.filePath.equals(browser.filePath)) {
                    index = i;
                    break;
                }
            }
        }
        if (index >= 0 && mediaList.size() > 0) {
            mediaList.remove(index);
            // Drop the date header when no file is left under it
            if (lastTimeIndex + 1 < mediaList.size() && !(mediaList.get(lastTimeIndex + 1)
                    instanceof DateHeader)) {
            } else {
                mediaList.remove(lastTimeIndex);
            }

            adapter.notifyDataSetChanged();
            if (deSelectAll == 0) {
                detailsOpening = true;
            }
        }
    }

    /**
     * Opens the details screen at imagePosition with only the position extra, then clears
     * detailsOpening. onDetach removes it from mainHandler.
     */
    Runnable openDetailsRunnable = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(getActivity(), ImageDetailsActivity.class);
            intent.putExtra("image_position", imagePosition);
            startActivity(intent);
            detailsOpening = false;
        }
    };



    /**
     * Parses the first page, keeps what dedupeAndFilterImages returns, groups it by date and shows
     * it. The empty view follows the raw page size, not the filtered size.
     */
    private void parseFirstPage(String response,int i) {
        FileBrowserParser photoFileBrowserParser = new FileBrowserParser(DvrApp.getInstance().getApplicationContext());
        FileOperation fileOperation = FileOperation.getInstance();
        ArrayList<BrowserItem> adaperList = new ArrayList<>();
        ArrayList<FileBrowser> allList;
        ByteArrayInputStream inputStream = null;
        try {
            inputStream = new ByteArrayInputStream(response.getBytes("UTF-8"));
            ArrayList<FileBrowser> pageList = photoFileBrowserParser.parseFileList(inputStream);
            // The first page replaces the list instead of merging with it. addGroupedByDate gets no
            // local list.
            allList = fileOperation.dedupeAndFilterImages(pageList);
            Log.i(TAG, "onSuccessResponse: total---" + allList.size());
            if(pageList.size() ==0){
                emptyView.setVisibility(View.VISIBLE);
            }else{
                emptyView.setVisibility(View.GONE);
            }
            fileOperation.addGroupedByDate(allList, null, adaperList);
            updateDownloadStatus(adaperList);
            adapter.refreshData(adaperList);
            if (selectMode) {
                EventBus.getDefault().post(new LocalFileSelectEvent(Event.SelectedOne));
            }
            // A short first page means no more data. The end state is shown only if at least
            // firstPageSize rows (headers included) are listed; otherwise the idle state is shown.
            // A full page sets paging to start from page 1.
            if (pageList.size() < firstPageSize) {
                noMoreData = true;
                if(mediaList.size() >= firstPageSize) {
                    adapter.setLoadState(3);
                }else{
                    adapter.setLoadState(0);
                }
            } else {
                currentPage = 1;
            }
            LogUtils.debug("first page size = " + pageList.size());
            LogUtils.debug("listData size = " + mediaList.size());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //释放资源
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Walks backwards so removals do not skip entries. Only names already in mediaList are
     * removed; duplicates within the page itself stay.
     */
    private void removeDuplicates(ArrayList<FileBrowser> list) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (containsFile(list.get(i))) {
                list.remove(i);
            }
        }
    }

    /**
     * Requests the first firstPageSize entries from offset 0. Pending heartbeat requests are
     * cancelled first, and the shared requesting flag stays raised until the reply is handled.
     */
    private void loadData(int type, int mCameraId) {
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        DvrApp.isRequesting = true;
        CameraProvider.getInstance().openSession(DvrApp.getInstance().getApplicationContext(), type, 0, firstPageSize, new StringCallback() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                DvrApp.isRequesting = true;
            }

            @Override
            public void onError(Call call, Exception e) {
                Log.i(TAG, "onError: exception---" + e.getMessage());

            }

            @Override
            public void onAfter() {
                super.onAfter();
                loading = false;
                DvrApp.isRequesting = false;
            }

            @Override
            public void onResponse(String response) {
                LogUtils.debug(response);
                // With no usable reply the grid is left as it was, and the empty view is shown
                // only when nothing is listed.
                if (response == null || response.contains("<html><body><h1>404 Not Found</h1></body></html>")) {
                    if(mediaList == null || mediaList.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }else{
                        emptyView.setVisibility(View.GONE);
                    }
                    return;
                }
                parseFirstPage(response,200);
                DvrApp.isRequesting = false;
            }
        }, "load_data", mCameraId);
    }

    /**
     * Linear scan of the file rows, matching on fileName rather than filePath.
     */
    private boolean containsFile(FileBrowser sf) {
        boolean contains = false;
        for (int i = 0; i < mediaList.size(); i++) {
            BrowserItem so = mediaList.get(i);
            if (so instanceof FileBrowser) {
                FileBrowser sb = (FileBrowser) so;
                if (sb.fileName.equals(sf.fileName)) {
                    contains = true;
                    break;
                }
            }
        }
        return contains;
    }

    public void forwardUri(Uri uri) {
        if (listener != null) {
            listener.onFragmentInteraction(uri);
        }
    }


    /**
     * Download record and photo files
     */
    private void downloadVideo(final String tag, final String filePathRemote, final String fileDirPath) {
        // The local name is the last part of the remote path, and the file is saved as
        // fileDirPath/name. The request carries the given tag so that cancel can reach it.
        final String realFileName = FileUtils.getFileName(filePathRemote);
        currentDownloadSavePath = fileDirPath + File.separator + realFileName;
        Log.i(TAG, "downloadVideo: currentDownloadFileBrowserSavePath---"+currentDownloadSavePath);
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        OkHttpUtils
                .get()//
                .url(filePathRemote)//
                .tag(tag)//
                .build()//
                .execute(new FileCallBack(fileDirPath, realFileName)//
                {
                    @Override
                    public void onResponse(File f) {
                        // On success the row is marked downloaded and unchecked, and a media-scan
                        // broadcast makes the saved file visible to other apps.
                        currentDownloadFile.isDownloading = false;
                        currentDownloadFile.isWaitForDownload = false;
                        currentDownloadFile.selector = false;
                        currentDownloadFile.downLoadStatus = 1;
                        adapter.notifyDataSetChanged();
                        appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(currentDownloadSavePath))));
                    }

                    @Override
                    public void inProgress(float progress, long total) {
                        // progress runs from 0 to 1 and becomes a whole percentage, for example
                        // 0.437 gives 43. Rows are redrawn only when the percentage changes, while
                        // the dialog text is updated on every callback.
                        final int ps = (int) (progress * 100);
                        long tl = total / 1024 / 1024;
                        if (lastProgress != ps) {
                            currentDownloadFile.progress = ps;
                            adapter.notifyDataSetChanged();
                        }
                        Message msg = uiHandler.obtainMessage();
                        msg.what = 3;
                        msg.obj = ps;
                        uiHandler.sendMessage(msg);
                        lastProgress = ps;
                        downloading = true;
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        downloadDone = true;
                        downloading = false;
                        lastProgress = 0;
                        selectedItems.remove(currentDownloadFile);
                        uiHandler.sendEmptyMessage(1);
                        //download loop logic
                        if (selectedItems.size() > 0) {
                            startDownloadNext();
                        } else {
                            exitSelectMode();
                            uiHandler.sendEmptyMessage(2);
                        }
                    }

                    @Override
                    public void onBefore(Request request) {
                        // Marks the row as actively downloading, no longer waiting, and clears
                        // downloadDone so the cancel button can abort this request.
                        super.onBefore(request);
                        downloading = true;
                        downloadDone = false;

                        currentDownloadFile.isDownloading = true;
                        currentDownloadFile.isWaitForDownload = false;
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A cancelled file is cleared outright. Any other failure leaves it
                        // flagged as waiting, although onAfter still takes it off the queue. In
                        // both cases the partial file is deleted.
                        if (downloadCancelled) {
                            currentDownloadFile.isDownloading = false;
                            currentDownloadFile.isWaitForDownload = false;
                            downloadCancelled = false;
                        } else {
                            currentDownloadFile.isDownloading = false;
                            currentDownloadFile.isWaitForDownload = true;
                        }
                        FileUtils.deleteFile(currentDownloadSavePath);
                        adapter.notifyDataSetChanged();

                    }
                });
    }

    /**
     * Update download status
     */
    private void updateDownloadStatus(ArrayList<BrowserItem> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).itemType == 2
                    || list.get(i).itemType == 4) {
                FileBrowser sf = (FileBrowser) list.get(i);
                String name = sf.filePath;
                if (!TextUtils.isEmpty(name) && name.indexOf("/") != -1) {
                    name = name.substring(name.lastIndexOf("/"));
                }
                String localNo = AppConfig.PHOTO_DIR + name;
                if (localNo.toLowerCase().endsWith(".ts")) {
                    String temp = localNo.substring(0, localNo.lastIndexOf("."));
                    localNo = temp + ".mp4";
                }
                File localFile = new File(localNo);
                if (localFile.exists()) {
                    sf.setDownload_status(1);/*文件存在，下载完成*/
                } else {
                    sf.setDownload_status(0);/*不存在*/
                }
                if (selectMode) {
                    sf.showSelector = true;
                } else {
                    sf.showSelector = false;
                }
            }
        }
    }

    /**
     * 删除文件名的具体操作
     */
    private void deleteFile(final FileBrowser browser) {
        // The camera-side name is the part of filePath from the first "/" found at or after
        // character index 15.
        final int position2=browser.filePath.indexOf("/",15);

        final String delName = browser.filePath.substring(position2);
        final String previewImagePath = AppConstants.thumbnailsDir + File.separator
                + browser.fileName;
        // Shows files done out of deleteTotal. Example: with 5 selected and 3 still queued, it
        // shows "(2/5)".
        progressCountText.setText("("+ (deleteTotal - selectedItems.size()) + "/" + deleteTotal+")");
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        DvrApp.isRequesting=true;
        CameraProvider.getInstance().deleteCameraFile(appContext,delName, "del_tag", new StringCallback() {
            // Carries the outcome from onResponse to onAfter. It is true only for a reply
            // containing the OK status.
            boolean deleted;

            @Override
            public void onResponse(String response) {
                deleted = response != null && response.contains(CameraCommand.statusOk);
                LogUtils.debug("delSingleFile onResponse=" + response);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Only when the camera answered OK: non-http paths are local files and get
                // deleted here, and the cached thumbnail is removed.
                if (deleted) {
                    if (!browser.filePath.startsWith("http")) {
                        FileUtils.deleteFile(browser.filePath);//Delete local files
                    }
                    FileUtils.deleteFile(previewImagePath);//Delete local preview images
                }

                // Runs after success and failure alike, so a file whose deletion failed still
                // leaves the selection but keeps its row.
                selectedItems.remove(browser);
                if (deleted) {
                    removeFromList(browser, 1);
                }

                // A dismissed dialog ends the chain. This covers the user's cancel and also
                // onError, which dismisses the dialog before onAfter runs.
                if (selectedItems.size() > 0 && progressDialog.isShowing()) {
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (selectedItems != null && selectedItems.size() > 0)
                                deleteFile(selectedItems.get(0));
                        }
                    }, 300);

                } else {
                    deleting = false;
                    exitSelectMode();
                    progressDialog.dismiss();
                    // With every row gone, a refresh is started so the grid reloads from the
                    // camera.
                    if(mediaList != null && mediaList.size() ==0)
                        refreshLayout.startRefresh();
                }
                DvrApp.isRequesting = false;
            }

            @Override
            public void onError(Call call, Exception e) {
                progressDialog.dismiss();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaybackModeChanged(EnabledEvent event) {
        if(event.isEnabled()){
            browseModeButton.setImageResource(R.mipmap.is_image_text_browse);
        }else{
            browseModeButton.setImageResource(R.mipmap.is_text_browse);
        }

        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
