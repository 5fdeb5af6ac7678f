/*
 * Lists a remote camera's files in a two-column grid, downloads the ones not yet saved locally,
 * and lets the user multi-select files to delete on the camera. On pull-to-refresh, requestPreview
 * must first get an OK from enterPlayback; after that, loadFirstPage fetches the first page and
 * load-more fetches later pages through CameraProvider.openSession. Fetched entries are parsed and
 * split: entries with downLoadStatus 1 go straight into fileList, which backs MediaAdapter, while
 * every other entry joins pendingDownloads. Queued files are downloaded one at a time with OkHttp,
 * each finished file chaining the next, and finished files are merged into the grid grouped by
 * date. The static DvrApp flags downloadRunning and thumbnailsLoading act as a shared busy lock,
 * so a list request is skipped while another camera request holds them.
 */
package com.vallator.dvr.ui.device;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.vallator.dvr.BaseTitleBarFragment;
import com.vallator.dvr.R;
import com.vallator.dvr.adapter.MediaAdapter;
import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.constant.AppConstants;
import com.vallator.dvr.event.FileBrowserEvent;
import com.vallator.dvr.event.FileBrowserPathEvent;
import com.vallator.dvr.ui.fragment.OnFragmentInteractionListener;
import com.vallator.dvr.ui.widget.AutoLoadRecyclerView;
import com.vallator.dvr.utils.DeviceInfo;
import com.vallator.dvr.utils.DeviceUtils;
import com.vallator.dvr.utils.FileUtils;
import com.vallator.dvr.utils.LogUtils;
import com.vallator.dvr.utils.ScreenUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.oneed.com.ait_wifi_lib.api.CameraProvider;
import dvr.oneed.com.ait_wifi_lib.api.FileBrowserParser;
import dvr.oneed.com.ait_wifi_lib.api.FileOperation;
import dvr.oneed.com.ait_wifi_lib.bean.BrowserItem;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.config.AppConfig;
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
 * Handles every toolbar and download-bar button through one onClick switch keyed on view id.
 */
public class DeviceFileFragment extends BaseTitleBarFragment implements View.OnClickListener {
    /**
     * Main-looper handler that posts refreshRunnable 2000 ms after a load-more request; onPause
     * and onDetach remove that callback so no page loads after the fragment goes away.
     */
    Handler mainHandler;
    /**
     * Application context from DvrApp, used for strings, the Wi-Fi service and dialogs so these
     * calls do not depend on the hosting activity.
     */
    private Context appContext;
    private WifiManager wifiManager;
    /**
     * Host activity, required by onAttach and cleared in onDetach; notifyActivityUri checks it for
     * null for that reason.
     */
    private OnFragmentInteractionListener activityListener;
    /**
     * UI
     */
    private View shareToolBar;
    private ImageView ivDownload;
    private ImageView ivDelete;
    private TextView tvCancelSelect;
    private TextView tvSelectAll;
    private View downloadBar;
    private TextView tvDataCount;
    private ProgressBar downloadProgressBar;
    private AutoLoadRecyclerView recyclerView;
    private TextView tvDownloadTip;
    private ImageView ivDownloadControl;
    private ImageView ivDownloadBarClose;
    private SwipeRefreshLayout swipeRefresh;
    public MediaAdapter adapter;

    /**
     * Set on a plain tap to a snapshot of all file rows, with clickedFileIndex holding the tapped
     * row's position in it, or -1 when no row shares its filePath.
     */
    private ArrayList<FileBrowser> clickedFileList;
    private int clickedFileIndex;
    /**
     * The same list object handed to MediaAdapter, so removals here change what the adapter sees.
     * It mixes BrowserItem kinds, and every loop in this class only acts on the FileBrowser
     * entries.
     */
    private ArrayList<BrowserItem> fileList;
    /**
     * Files toggled on in select mode, in tap order; deletion always takes index 0 and removes it,
     * so the list empties as the delete chain runs.
     */
    private List<FileBrowser> selectedFiles;
    /**
     * Queue of remote files still to download; startDownload always takes the head, and entries
     * are matched and removed by fileName.
     */
    private ArrayList<FileBrowser> pendingDownloads;
    /**
     * Files finished since the last finishBatchDownload; that method appends them to the shown
     * rows and then clears this list.
     */
    private List<FileBrowser> downloadedFiles;

    /**
     * The first page asks for pageSize entries and later pages ask for pageThreshold entries each;
     * pageIndex stays -1 until a full first page sets it to 1.
     */
    private int pageSize = 10;
    private int pageThreshold = 6;
    private int pageIndex = -1;
    /**
     * Set when a page returns fewer entries than requested; onLoadMore returns at once while it is
     * true.
     */
    private boolean noMoreData = false;
    /**
     * Set once a first page has been parsed; reloadIfPreviewing loads only while it is still
     * false.
     */
    private boolean listLoaded = false;
    /**
     * When downloadedFiles reaches this count the grid is refreshed; with 1, that happens after
     * every single finished file.
     */
    private int batchDownloadCount = 1;
    private boolean selectMode = false;
    /**
     * True from the delete confirmation until the last selected file's callback; taps, long
     * presses and pull-to-refresh are ignored meanwhile.
     */
    private boolean deleting = false;
    private boolean loading = false;
    private boolean fileDeleted = false;
    /**
     * Set by pauseDownload and cleared by resumeDownload or a new first page; while set, a
     * finished download does not chain the next one.
     */
    private boolean downloadPaused = false;
    private boolean downloading = false;
    /**
     * State of the one in-flight download. The callbacks read these fields instead of locals, so a
     * second concurrent download would overwrite them.
     */
    private FileBrowser currentFile;
    private String currentFilePath;
    private String currentDownloadTag;
    /**
     * Becomes true once enterPlayback answers with OK; from then on pull-to-refresh reloads the
     * list directly.
     */
    public boolean previewStarted;
    /**
     * Passed to openSession with each list request; toggleSortMode flips it between 0 and 1.
     */
    private int sortMode = 0;

    /**
     * Returns a new fragment without an arguments bundle.
     */
    public static DeviceFileFragment newInstance(int param) {
        return new DeviceFileFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            activityListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration here is paired with unregister in onDetach, so the two @Subscribe handlers
        // also run while the view is destroyed but the fragment is still attached.
        EventBus.getDefault().register(this);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cpature_video, container, false);
        // initData must come first: initViews builds MediaAdapter on fileList and the click
        // handlers use the other collections.
        initData();
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Drops the host reference, cancels a scheduled page load and stops EventBus delivery, in
        // that order.
        super.onDetach();
        activityListener = null;

        mainHandler.removeCallbacks(refreshRunnable);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteFile(FileBrowserEvent event) {
        if (event.browser != null) {
            removeFromFileList(event.browser, 0);
        }
        LogUtils.d("Exigency onEventDeleteFile:"+new Gson().toJson(event.browser));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownloadFile(FileBrowserPathEvent event) {
        for (int i = 0; i < fileList.size(); i++) {
            final BrowserItem item = fileList.get(i);
            if (item instanceof FileBrowser) {
                FileBrowser listItem = (FileBrowser) item;
                if (listItem.fileName.equals(event.browser.fileName)) {
                    listItem.downLoadStatus = 1;
                    listItem.filePath = event.path;
                    break;
                }
            }
        }
        LogUtils.d("download file event: " + event.path);
        LogUtils.d("file name:" + event.browser.fileName);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.cancelAllTasks();
        }

        if (deleting) {
            OkHttpUtils.getInstance().cancelTag("del_tag");
        }

        if (loading) {
            recyclerView.setLoading(false);
            loading = false;
        }

        if (downloading) {
            pauseDownload();
        }
        mainHandler.removeCallbacks(refreshRunnable);
        LogUtils.d("=================event fag pause");
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLocalList();
    }

    private void initData() {
        // Creates the collections before the adapter exists, so fileList is never null once the
        // view is built.
        fileList = new ArrayList<>();
        selectedFiles = new ArrayList<>();
        pendingDownloads = new ArrayList<>();
        downloadedFiles = new ArrayList<>();
        appContext = DvrApp.getInstance().getApplicationContext();
        wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        // isLandscape is true when DeviceInfo reports exactly one camera; both parsers then clear
        // every fetched list, so no remote entries are added.
        isLandscape = DeviceInfo.getCameraNum(getActivity()) == 1;
    }

    private void initViews(View contentView) {
        shareToolBar = contentView.findViewById(R.id.share_tool_bar);

        ivDownload = (ImageView) contentView.findViewById(R.id.ib_download);
        ivDelete = (ImageView) contentView.findViewById(R.id.ib_delete);
        tvCancelSelect = (TextView) contentView.findViewById(R.id.tv_cancel_select);
        tvSelectAll = (TextView) contentView.findViewById(R.id.tv_select_all);

        ivDownload.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        tvCancelSelect.setOnClickListener(this);
        tvSelectAll.setOnClickListener(this);

        downloadBar = contentView.findViewById(R.id.download_bar);
        // The download bar stays hidden until a page leaves files in pendingDownloads.
        downloadBar.setVisibility(View.GONE);

        tvDataCount = (TextView) contentView.findViewById(R.id.data_count);
        downloadProgressBar = (ProgressBar) contentView.findViewById(R.id.progressBar);
        tvDownloadTip = (TextView) contentView.findViewById(R.id.download_tip);
        ivDownloadControl = (ImageView) contentView.findViewById(R.id.download_control);
        ivDownloadBarClose = (ImageView) contentView.findViewById(R.id.download_bar_close);
        ivDownloadControl.setOnClickListener(this);
        ivDownloadBarClose.setOnClickListener(this);

        this.swipeRefresh = (SwipeRefreshLayout) contentView.findViewById(R.id.srl_video);
        swipeRefresh.setColorSchemeResources(
                R.color.color1, R.color.color2,
                R.color.color3, R.color.color4);
        recyclerView = (AutoLoadRecyclerView) contentView.findViewById(R.id.xrv_media);
        adapter = new MediaAdapter(fileList, getActivity(),
                new MediaAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, FileBrowser item) {
                        // Taps are ignored during a delete or page load, and any running download
                        // is paused before the tap is handled.
                        if (deleting || loading) return;
                        if (downloading) {
                            pauseDownload();
                        }

                        if (selectMode) {
                            // The item's selector flag and selectedFiles are kept in step.
                            // Deselecting the last item leaves select mode; otherwise the
                            // selection bar is shown.
                            item.selector = !item.selector;
                            adapter.notifyItemChanged(position);
                            if (item.selector) {
                                selectedFiles.add(item);
                            } else {
                                selectedFiles.remove(item);
                            }

                            if (selectedFiles.size() == 0) {
                                exitSelectMode();
                            } else {
                                showSelectionBar();
                            }
                        } else {
                            // This local list shadows the field; indexOfInList fills it with every
                            // file row and returns the tapped row's position by filePath.
                            ArrayList<FileBrowser> fileList = new ArrayList<>();
                            final int index = indexOfInList(fileList, item);
                            clickedFileList = fileList;
                            clickedFileIndex = index;

                        }
                    }
                });
        adapter.setOnItemLongClickListener(new MediaAdapter.OnItemLongClickListener() {
            // A long press turns on select mode without preselecting anything, then toggles the
            // pressed item exactly as a tap in select mode does.
            @Override
            public void onItemLongClick(View view, int position, FileBrowser item) {
                if (deleting || loading) return;
                if (downloading) {
                    pauseDownload();
                }
                showSelectors();
                item.selector = !item.selector;
                adapter.notifyItemChanged(position);
                if (item.selector) {
                    selectedFiles.add(item);
                } else {
                    selectedFiles.remove(item);
                }

                if (selectedFiles.size() == 0) {
                    exitSelectMode();
                } else {
                    showSelectionBar();
                }
            }
        });
        adapter.setDisplayMode(1);
        adapter.setCompactMode(true);

        adapter.setCompactMode(true);

        // Two-column grid; the lookup below returns 2 for view types 1 and 3 and 1 for every other
        // type, such as type 2.
        final GridLayoutManager layoutManager = new GridLayoutManager(DvrApp.getInstance().getApplicationContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view types 1 and 3 take the full row
                return adapter.getItemViewType(position) != 2
                        && (adapter.getItemViewType(position) == 1
                        || adapter.getItemViewType(position) == 3)
                        ? 2 : 1;
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Refresh is refused in select mode or while deleting. Before preview has started it
            // asks the camera for playback first, and that call's OK response loads the first
            // page.
            @Override
            public void onRefresh() {
                if (selectMode || deleting) {
                    swipeRefresh.setRefreshing(false);
                } else {
                    if (previewStarted) {
                        loadFirstPage();
                    } else {
                        requestPreview();
                    }
                }
            }
        });
        recyclerView.setOnLoadListener(new AutoLoadRecyclerView.OnLoadListener() {
            @Override
            public void onLoadMore() {
                if (noMoreData || selectMode) return;
                if (DvrApp.thumbnailsLoading || DvrApp.downloadRunning) {
                    recyclerView.setLoading(false);
                    loading = false;
                    adapter.setLoadState(5);
                    return;
                }

                adapter.setLoadState(2);
                recyclerView.setLoading(true);
                loading = true;
                mainHandler.postDelayed(refreshRunnable, 2000);
            }
        });
    }

    /**
     * Forwards the uri to the host activity; does nothing after onDetach has cleared the listener.
     */
    public void notifyActivityUri(Uri uri) {
        if (activityListener != null) {
            activityListener.onFragmentInteraction(uri);
        }
    }

    private boolean isLandscape = false;

    /**
     * Fetches the next page with device config mode 5 and the current sort order.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            loadPage(5, sortMode);
        }
    };

    /**
     * getSelectedBrowsers returns every file row, not only the selected ones, so this regroups the
     * whole current list.
     */
    private void refreshLocalList() {
        ArrayList<BrowserItem> localList = new ArrayList<>();
        ArrayList<FileBrowser> dataList = getSelectedBrowsers();
        FileOperation.getInstance().addGroupedByDateFromList(dataList, localList);
        adapter.refreshData(localList);
    }

    /**
     * Appends files finished since the last call after the existing rows, clears downloadedFiles
     * so none is added twice, and redraws the grouped list.
     */
    private void finishBatchDownload() {
        ArrayList<BrowserItem> localList = new ArrayList<>();
        ArrayList<FileBrowser> dataList = getSelectedBrowsers();
        dataList.addAll(downloadedFiles);
        downloadedFiles.clear();
        FileOperation.getInstance().addGroupedByDateFromList(dataList, localList);
        adapter.refreshData(localList);
    }

    /**
     * Fetches one later page of pageThreshold entries. downloadRunning is raised before the
     * request and lowered in onAfter, so other list loads and load-more requests back off until
     * this one completes.
     */
    private void loadPage(int deviceConfigMode, int sortMode) {
        if (DvrApp.thumbnailsLoading || DvrApp.downloadRunning) {
            recyclerView.setLoading(false);
            loading = false;
            adapter.setLoadState(5);
            return;
        }

        // Offset after the rows already fetched: pageIndex 1 gives 6 * 0 + 10 = 10, and pageIndex
        // 2 gives 6 * 1 + 10 = 16.
        final int fromPosition = pageThreshold * (pageIndex - 1) + pageSize;
        // Any request tagged heartbeat is cancelled before the session request is sent; every
        // camera call in this class does the same.
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        DvrApp.downloadRunning = true;


        CameraProvider.getInstance().openSession(DvrApp.getInstance()
                .getApplicationContext(), deviceConfigMode, fromPosition, pageThreshold, new StringCallback() {
            @Override
            public void onAfter() {
                super.onAfter();
                recyclerView.setLoading(false);
                loading = false;
                DvrApp.downloadRunning = false;
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                DvrApp.downloadRunning = true;
            }

            @Override
            public void onResponse(String response) {
                LogUtils.d(response);
                // A null body or the camera's 404 page is ignored; onAfter still clears the
                // loading state.
                if (response != null && !response.contains("<html><body><h1>404 Not Found</h1></body></html>")) {
                    parsePageResponse(response);
                    DvrApp.downloadRunning = false;
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        }, "load_data", sortMode);

        LogUtils.d("page =" + (pageIndex) + ",from=" + fromPosition);
    }

    /**
     * Marks a load in progress and fetches the first pageSize entries with config mode 5.
     */
    private void loadFirstPage() {
        loading = true;
        loadDeviceList(5, sortMode);
    }

    private void loadDeviceList(int deviceConfigMode, int sortMode) {
        // Under the shared busy lock it only stops the refresh spinner; the list stays as it is.
        if (DvrApp.thumbnailsLoading || DvrApp.downloadRunning) {
            swipeRefresh.setRefreshing(false);
            loading = false;
            return;
        }
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        DvrApp.downloadRunning = true;
        CameraProvider.getInstance().openSession(DvrApp.getInstance().getApplicationContext(),
                deviceConfigMode, 0, pageSize, new StringCallback() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        swipeRefresh.setRefreshing(false);
                        loading = false;
                        DvrApp.downloadRunning = false;
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        DvrApp.downloadRunning = true;
                        // The spinner is turned on through the view's message queue so it also
                        // works when this callback fires before layout.
                        swipeRefresh.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefresh.setRefreshing(true);
                            }
                        });
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtils.d(response);
                        if (response != null && !response.contains("<html><body><h1>404 Not Found</h1></body></html>")) {
                            // A valid body is parsed, its downloaded entries are merged into the
                            // grid, and the rest is queued for download.
                            parseAndAppendPage(response, 200);
                            DvrApp.downloadRunning = false;
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }
                }, "load_data", sortMode);
    }

    /**
     * Regroups the remaining file rows after deletes have removed entries from fileList.
     */
    private void refreshDeviceList() {
        ArrayList<FileBrowser> dataList = getSelectedBrowsers();
        ArrayList<BrowserItem> localList = new ArrayList<>();
        FileOperation.getInstance().addGroupedByDateFromList(dataList, localList);
        adapter.refreshData(localList);
    }

    /**
     * Selects every file row and fills selectedFiles with them, starting from an empty selection.
     */
    private void enterSelectMode() {
        selectedFiles.clear();
        selectMode = true;
        for (BrowserItem item : fileList) {
            if (item instanceof FileBrowser) {
                FileBrowser browser = (FileBrowser) item;
                browser.showSelector = true;
                browser.selector = true;
                selectedFiles.add(browser);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows selection boxes on all file rows but changes no selection state.
     */
    private void showSelectors() {
        selectMode = true;
        for (BrowserItem item : fileList) {
            if (item instanceof FileBrowser) {
                FileBrowser browser = (FileBrowser) item;
                browser.showSelector = true;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void exitSelectMode() {
        // Clears the selection, hides the toolbar and resets both selector flags on every row.
        selectMode = false;
        selectedFiles.clear();
        shareToolBar.setVisibility(View.GONE);
        for (BrowserItem item : fileList) {
            if (item instanceof FileBrowser) {
                FileBrowser browser = (FileBrowser) item;
                browser.showSelector = false;
                browser.selector = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void showSelectionBar() {
        shareToolBar.setVisibility(View.VISIBLE);
        // The toolbar is shown with its download button hidden, so delete is the only batch action
        // offered.
        ivDownload.setVisibility(View.GONE);
    }

    private void confirmDelete() {
        // No dialog is shown for an empty selection. Confirming starts a chain that deletes the
        // first selected file, and each callback starts the next.
        if (selectedFiles.size() == 0) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getDeleteTips());
        builder.setTitle(appContext.getString(R.string.prompt));
        builder.setPositiveButton(appContext.getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleting = true;
                        if (selectedFiles != null && selectedFiles.size() > 0) {
                            deleteRemoteFile(selectedFiles.get(0));
                        }
                    }
                });
        builder.setNegativeButton(appContext.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Width is set after show so the dialog's window exists; on a 1080 px wide screen it
        // becomes 702 px.
        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth(appContext) * 0.65f);
        alertDialog.getWindow().setAttributes(lp);
    }

    /**
     * Deletes one file per request. onAfter runs whether the command succeeded or failed, removes
     * the file locally unless the request failed, and then chains to the next file in
     * selectedFiles. deleting stays true until selectedFiles is empty.
     */
    private void deleteRemoteFile(final FileBrowser browser) {
        // Besides the camera file, the cached thumbnail with the same name under
        // AppConstants.thumbnailsDir is removed once the camera command succeeds.
        final String localPath = AppConstants.thumbnailsDir + File.separator + browser.fileName;
        // Camera-side path built from the fixed folder /SD/Share/F/ and the file name.
        String filePath = "/SD/Share/F/" + browser.fileName;
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        DvrApp.downloadRunning = true;

        CameraProvider.getInstance().deleteCameraFile(appContext,
                filePath, "del_tag", new StringCallback() {
                    // Per-request flag set by onError so onAfter can tell success from failure.
                    private boolean failed = false;

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // A filePath starting with http still points at the camera, so there is no
                        // local copy to delete; any other path is a downloaded file and is
                        // removed.
                        if (!failed && !browser.filePath.startsWith("http")) {
                            FileUtils.deleteFile(browser.filePath);
                        }

                        if (!failed) {
                            FileUtils.deleteFile(localPath);
                        }

                        // The file leaves selectedFiles even when its delete failed, so the chain
                        // always advances and a failed file is skipped rather than retried.
                        selectedFiles.remove(browser);
                        if (!failed) {
                            // Type 1 removes the row without setting fileDeleted.
                            removeFromFileList(browser, 1);
                        }
                        // While files remain, the grid is redrawn and the next delete starts;
                        // after the last one, deleting is cleared and the list and select mode are
                        // reset.
                        if (selectedFiles.size() > 0) {
                            adapter.notifyDataSetChanged();
                            deleteRemoteFile(selectedFiles.get(0));
                        } else {
                            deleting = false;
                            refreshDeviceList();
                            exitSelectMode();
                        }

                        DvrApp.downloadRunning = false;
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("delSingleFile onResponse=" + response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        failed = true;
                    }
                });
    }

    private void startDownload() {
        // Needs at least 10 MB of free storage; with less it shows a toast and pauses, which keeps
        // the queue for later. Callers must make sure pendingDownloads is not empty, since get(0)
        // throws on an empty list.
        long sdStorageMb = DeviceUtils.getAvailableStorageMb();
        if (sdStorageMb < 10) {
            showToast(appContext.getString(R.string.rem_sdcard_memory_not_enough));
            pauseDownload();
            return;
        }

        currentFile = pendingDownloads.get(0);
        // Every download uses the same tag, so pauseDownload can cancel whichever file is running.
        final String tag = "tag_download_0";
        currentDownloadTag = tag;
        downloadFile(tag, currentFile.filePath, AppConfig.SHARE_VIDEO_DIR);
    }

    private void downloadFile(final String downloadTag, String url, String localPath) {
        // The local name is the last path part of the URL, and the file is saved under the given
        // directory, here AppConfig.SHARE_VIDEO_DIR.
        final String fileName = FileUtils.getFileName(url);
        currentFilePath = localPath + File.separator + fileName;
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        OkHttpUtils.get().url(url).tag(downloadTag).build().execute(new FileCallBack(localPath, fileName) {
            @Override
            public void onResponse(File response) {
                // The finished file gets status 1 and its local path, then moves from the queue to
                // downloadedFiles. With batchDownloadCount 1, the first branch refreshes the grid
                // after each file.
                currentFile.downLoadStatus = 1;
                currentFile.filePath = currentFilePath;
                downloadedFiles.add(currentFile);
                removeFromPendingList(currentFile, 1);
                if (downloadedFiles.size() == batchDownloadCount) {
                    finishBatchDownload();
                } else if (downloadedFiles.size() != 0 && pendingDownloads.size() == 0) {
                    finishBatchDownload();
                }
            }

            @Override
            public void inProgress(float progress, long total) {
                long totalMb = (total / 1024) / 1024;
            }

            @Override
            public void onError(Call call, Exception e) {
                // A paused download stops the running state and shows files already finished.
                // Otherwise the file stays at the queue head and onAfter retries it; on its third
                // failure the count reaches 3, which is over 2, and it is dropped.
                if (downloadPaused) {
                    downloading = false;
                    finishBatchDownload();
                    LogUtils.d("onError file download pause");
                } else {
                    currentFile.downloadTryTimes++;
                    if (currentFile.downloadTryTimes > 2) {
                        removeFromPendingList(currentFile, 1);
                    }
                }

                LogUtils.d("onError file download");
                // The partial file is deleted after every error, so a retry starts from an empty
                // file.
                FileUtils.deleteFile(currentFilePath);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                downloading = true;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Finishing or failing a file starts the next one unless paused; an empty queue
                // hides the bar, clears downloading and shows any remaining finished files.
                if (pendingDownloads.size() > 0 && !downloadPaused) {
                    startDownload();
                }
                if (pendingDownloads.size() == 0) {
                    downloading = false;
                    downloadBar.setVisibility(View.GONE);
                }
                if (pendingDownloads.size() == 0 && downloadedFiles.size() != 0) {
                    finishBatchDownload();
                }

                // The bar's counter shows how many files are still queued.
                tvDataCount.setText(pendingDownloads.size() + "");
            }
        });
    }

    private void toggleDownloadControl() {
        // Acts as a pause or resume button: pauses while downloading and resumes only if files are
        // still queued.
        if (downloading) {
            pauseDownload();
        } else {
            if (pendingDownloads.size() > 0) {
                resumeDownload();
            }
        }
    }

    private void pauseDownload() {
        // Cancelling by tag stops the current request; if it then reports an error, onError sees
        // downloadPaused and takes the pause branch instead of counting a retry.
        downloading = false;
        downloadPaused = true;
        downloadProgressBar.setVisibility(View.GONE);
        ivDownloadControl.setImageResource(R.drawable.download2);
        OkHttpUtils.getInstance().cancelTag(currentDownloadTag);
    }

    private void resumeDownload() {
        // Clears the pause, shows the bar with its counter and the pause icon, and starts the
        // queue head.
        downloadPaused = false;
        downloadBar.setVisibility(View.VISIBLE);
        downloadProgressBar.setVisibility(View.VISIBLE);
        ivDownloadControl.setImageResource(R.drawable.pause);
        tvDataCount.setText(pendingDownloads.size() + "");
        startDownload();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_download:
                startDownload();
                break;
            case R.id.ib_delete:
                confirmDelete();
                break;
            case R.id.tv_cancel_select:
                exitSelectMode();
                break;
            case R.id.tv_select_all:
                // The tv_select_all button toggles the sort order and reloads the first page.
                toggleSortMode();
                break;
            case R.id.download_bar_close:
                // Closing the bar also pauses, but the queue is kept, so a later page load or the
                // control button can resume it.
                downloadBar.setVisibility(View.GONE);
                pauseDownload();
                break;
            case R.id.download_control:

                toggleDownloadControl();
                break;
        }
    }

    /**
     * Only swaps 0 and 1. Any other value is kept, and the first page is reloaded either way.
     */
    private void toggleSortMode() {
        if (sortMode == 0) {
            sortMode = 1;
        } else if (1 == sortMode) {
            sortMode = 0;
        }
        loadFirstPage();

    }

    /**
     * Returns a new list holding every FileBrowser row of fileList in order, whether it is
     * selected or not.
     */
    private ArrayList<FileBrowser> getSelectedBrowsers() {
        ArrayList<FileBrowser> browserList = new ArrayList<>();
        for (int i = 0; i < fileList.size(); i++) {
            final BrowserItem item = fileList.get(i);
            if (item instanceof FileBrowser) {
                FileBrowser fileBrowser = (FileBrowser) item;
                browserList.add(fileBrowser);
            }
        }
        return browserList;
    }

    private String getDeleteTips() {
        return appContext.getString(R.string.xhf_delete_tips);
    }

    /**
     * Loads the first page only when preview is active and no first page has been parsed yet.
     */
    public void reloadIfPreviewing() {
        if (previewStarted && !listLoaded) {
            loadFirstPage();
        }
    }

    private void requestPreview() {
        // Asks the camera to enter playback. An answer containing OK stores c_model as m_preview
        // in WifiPrefs, marks preview as started and loads the first page; any other answer or an
        // error only stops the spinner.
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        CameraProvider.getInstance().enterPlayback(DvrApp.getInstance()
                .getApplicationContext(), new StringCallback() {
            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Call call, Exception e) {
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onResponse(String response) {
                if (response != null && response.contains("OK")) {
                    WifiPrefs.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");
                    previewStarted = true;
                    loadFirstPage();
                } else {
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                }
            }
        });
    }

    /**
     * Parses the first page; statusCode is passed as 200 by its only caller.
     */
    private void parseAndAppendPage(String response, int statusCode) {
        FileBrowserParser parser = new FileBrowserParser(DvrApp.getInstance().getApplicationContext());
        FileOperation localService = FileOperation.getInstance();
        ArrayList<BrowserItem> localList = new ArrayList<>();
        ByteArrayInputStream input = null;
        try {
            // The body is decoded as UTF-8 bytes for the parser; any parse or processing exception
            // is logged and leaves the paging flags unchanged.
            input = new ByteArrayInputStream(response.getBytes("UTF-8"));
            ArrayList<FileBrowser> list = parser.parseFileList(input);
            if (isLandscape) {
                list.clear();
            }

            // Starts from the rows already shown, so the first page adds to them.
            ArrayList<FileBrowser> dataList = getSelectedBrowsers();
            // mergeWithShareVideos runs before filterDownloaded. Entries with downLoadStatus 1 are
            // shown. Every other entry not yet queued is appended to pendingDownloads in reverse
            // order and is shown only after it is downloaded.
            ArrayList<FileBrowser> downloadFilteredList = localService.mergeWithShareVideos(list);
            localService.addGroupedByDate(filterDownloaded(downloadFilteredList), dataList, localList);
            adapter.refreshData(localList);
            // A short page ends paging: 7 entries against a pageSize of 10 sets noMoreData, with
            // load state 3 if at least 10 rows are shown and 0 otherwise. A full page sets
            // pageIndex to 1, so the next offset is 10.
            if (list.size() < pageSize) {
                noMoreData = true;
                if (fileList.size() >= pageSize) {
                    adapter.setLoadState(3);
                } else {
                    adapter.setLoadState(0);
                }
            } else {
                noMoreData = false;
                pageIndex = 1;
            }
            listLoaded = true;
            LogUtils.d("listData size = " + fileList.size());
            LogUtils.d("willDownloadData size = " + pendingDownloads.size());

            // Any entry still pending after the first page starts downloading at once and clears a
            // previous pause, unless a download is already running.
            if (pendingDownloads.size() > 0 && !downloading) {
                downloadBar.setVisibility(View.VISIBLE);
                downloadProgressBar.setVisibility(View.VISIBLE);
                ivDownloadControl.setImageResource(R.drawable.pause);
                tvDataCount.setText(pendingDownloads.size() + "");
                downloadPaused = false;
                startDownload();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Handles a later page; unlike the first page, it adds nothing directly to fileList.
     */
    private void parsePageResponse(String response) {
        FileBrowserParser parser = new FileBrowserParser(DvrApp.getInstance().getApplicationContext());
        ByteArrayInputStream input = null;
        try {
            input = new ByteArrayInputStream(response.getBytes("UTF-8"));
            ArrayList<FileBrowser> list = parser.parseFileList(input);
            if (isLandscape) {
                list.clear();
            }
            // Later pages do not add rows directly. Files whose name is not yet in fileList or
            // pendingDownloads are queued, and they appear only after download through
            // finishBatchDownload.
            addMissingToPending(list);
            // Fewer than pageThreshold entries ends paging with load state 3; for example, 4
            // entries against 6. A full page advances pageIndex, which moves the next offset on by
            // 6.
            if (list == null || list.isEmpty() || list.size() < pageThreshold) {
                noMoreData = true;
                adapter.setLoadState(3);
            } else {
                pageIndex++;
            }

            // Scrolls to pageThreshold rows before the end; with 20 rows it scrolls to position
            // 14.
            if (fileList.size() > pageThreshold && !noMoreData) {
                recyclerView.smoothScrollToPosition(fileList.size() - pageThreshold);
            }
            LogUtils.d("listData size = " + fileList.size());
            LogUtils.d("more page list size = " + list.size());
            LogUtils.d("willDownloadData size = " + pendingDownloads.size());

            // Queued files start downloading unless a download is already running.
            if (pendingDownloads.size() > 0 && !downloading) {
                resumeDownload();
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Linear scan matching by fileName only; non-file entries are skipped and the first match ends
     * the search.
     */
    private boolean containsFileName(List<? extends BrowserItem> list, FileBrowser browser) {
        boolean exist = false;
        for (int i = 0; i < list.size(); i++) {
            final BrowserItem item = list.get(i);
            if (item instanceof FileBrowser) {
                FileBrowser fileBrowser = (FileBrowser) item;
                if (fileBrowser.fileName.equals(browser.fileName)) {
                    exist = true;
                    break;
                }
            }
        }
        return exist;
    }

    private void addMissingToPending(ArrayList<FileBrowser> fetchedList) {
        // Walks the fetched list backwards, so its last entry is queued first. Because the queue
        // grows during the loop, a name repeated in the fetched list is queued only once.
        for (int i = fetchedList.size() - 1; i >= 0; i--) {
            FileBrowser browser = fetchedList.get(i);
            if (!containsFileName(fileList, browser) && !containsFileName(pendingDownloads, browser)) {
                pendingDownloads.add(browser);
            }
        }
    }

    /**
     * Appends every file row of fileList to the given list, so callers pass an empty list. It
     * returns the position of the first row whose filePath equals the target's, or -1.
     */
    private int indexOfInList(ArrayList<FileBrowser> browsers, final FileBrowser afilePath) {
        for (BrowserItem item : fileList) {
            if (item instanceof FileBrowser) {
                FileBrowser fileBrowser = (FileBrowser) item;
                browsers.add(fileBrowser);
            }
        }
        int result = -1;
        for (int j = 0; j < browsers.size(); j++) {
            FileBrowser b = browsers.get(j);
            if (b.filePath.equals(afilePath.filePath)) {
                result = j;
                break;
            }
        }
        return result;
    }

    private void removeFromFileList(FileBrowser browser, int type) {
        // Matches by filePath and removes only the first match; type 0 additionally sets
        // fileDeleted. The adapter is not notified here.
        int index = -1;
        for (int i = 0; i < fileList.size(); i++) {
            final BrowserItem item = fileList.get(i);
            if (item instanceof FileBrowser) {
                FileBrowser fileBrowser = (FileBrowser) item;
                if (fileBrowser.filePath.equals(browser.filePath)) {
                    index = i;
                    break;
                }
            }
        }
        if (index >= 0 && fileList.size() > 0) {
            fileList.remove(index);
            if (type == 0) {
                fileDeleted = true;
                LogUtils.d("1. Exigency isDeleted:" + fileDeleted);
            }
        }
    }

    private void removeFromPendingList(FileBrowser browser, int type) {
        // Matches by fileName and removes only the first match; a missing name leaves the queue
        // unchanged.
        int index = -1;
        for (int i = 0; i < pendingDownloads.size(); i++) {
            final FileBrowser b = pendingDownloads.get(i);
            if (b.fileName.equals(browser.fileName)) {
                index = i;
                break;
            }
        }
        if (index >= 0 && pendingDownloads.size() > 0) {
            pendingDownloads.remove(index);
        }
    }

    /**
     * Splits a fetched list walked backwards: downloaded entries are returned in reversed order,
     * and the rest are queued unless their name is already pending. For [a status 1, b status 0, c
     * status 1] it returns [c, a] and queues b.
     */
    private ArrayList<FileBrowser> filterDownloaded(ArrayList<FileBrowser> list) {
        ArrayList<FileBrowser> grouplist = new ArrayList<>();

        for (int i = list.size() - 1; i >= 0; i--) {
            FileBrowser browser = list.get(i);
            if (browser.downLoadStatus == 1) {
                grouplist.add(browser);
            } else if (!containsFileName(pendingDownloads, browser)) {
                pendingDownloads.add(browser);
            }
        }
        return grouplist;
    }
}
