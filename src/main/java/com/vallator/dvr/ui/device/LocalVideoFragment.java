/*
 * Shows video files from the local event folder in a four-column grid grouped by date, and lets
 * the user play one or select several and delete them. fileList is handed to the adapter when it
 * is built, and selection, deletion and reloading all read or change that list. A long-press turns
 * on selection mode and shows the bottom tool bar. In selection mode a tap toggles a file, and
 * outside it a tap opens the player. The confirm dialog deletes the selected files one after
 * another, then regroups the list and leaves selection mode. LocalFileSelectEvent posts on
 * EventBus report whether every file or only some are selected.
 */
package com.vallator.dvr.ui.device;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallator.dvr.BaseActivity;
import com.vallator.dvr.BaseTitleBarFragment;
import com.vallator.dvr.R;
import com.vallator.dvr.adapter.LocalVideoAdapter;
import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.constant.AppConstants;
import com.vallator.dvr.event.FileBrowserEvent;
import com.vallator.dvr.event.LocalFileSelectEvent;
import com.vallator.dvr.ui.ijk.LocalVideoActivity;
import com.vallator.dvr.utils.DividerDecoration;
import com.vallator.dvr.utils.FileUtils;
import com.vallator.dvr.utils.LogUtils;
import com.vallator.dvr.utils.ScreenUtils;
import com.vallator.dvr.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import dvr.oneed.com.ait_wifi_lib.api.FileOperation;
import dvr.oneed.com.ait_wifi_lib.bean.BrowserItem;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.config.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import com.tbruyelle.rxpermissions2.RxPermissions;

public class LocalVideoFragment extends BaseTitleBarFragment implements View.OnClickListener {
    private static final String TAG = "LocalVideoFragment";

    /**
     * Files the user has ticked; deleteFile consumes this list from the front until it is empty.
     */
    private List<FileBrowser> selectedItems;
    private TextView deleteHintText;
    public LocalVideoAdapter adapter;
    /**
     * Application context from DvrApp, used for the screen width, the dp conversion and the
     * content resolver.
     */
    private Context appContext;
    /**
     * Entries that are not FileBrowser are skipped by every loop in this class, so only
     * FileBrowser entries count as files.
     */
    private ArrayList<BrowserItem> fileList;


    private RecyclerView recyclerView;
    private ImageView emptyImage;


    /**
     * While true, a tap toggles a file's tick instead of opening the player.
     */
    private boolean selectMode = false;
    /**
     * True from the delete confirmation until the deleteFile chain ends; while set, taps and
     * long-presses are ignored and onPause cancels requests tagged "del_tag".
     */
    private boolean deleting = false;
    /**
     * Set by removeFileFromList when called with listType 0, and cleared when a video is opened;
     * onResume reloads the list when it is set.
     */
    private boolean deleted = false;
    /**
     * Lets showToolBar and hideToolBar run their slide animations only when the state actually
     * changes.
     */
    private boolean toolBarShown;

    private LinearLayout downloadLayout;
    private LinearLayout deleteLayout;
    private LinearLayout cancelSelectLayout;
    private LinearLayout selectAllLayout;
    private View shareToolBar;
    private AlertDialog deleteDialog;


    /**
     * Regroups by date the FileBrowser entries still in fileList and hands the result to the
     * adapter.
     */
    private void reloadAllFiles() {
        ArrayList<BrowserItem> eventFileList = new ArrayList<>();
        ArrayList<FileBrowser> eventFiles = getFileBrowsers();
        FileOperation.getInstance().addGroupedByDateFromList(eventFiles, eventFileList);
        adapter.updateItems(eventFileList);
    }


    /**
     * Rebuilds the adapter's date groups from the files left in fileList after a deletion.
     */
    private void reloadFileBrowsers() {
        ArrayList<FileBrowser> eventFiles = getFileBrowsers();
        ArrayList<BrowserItem> fileListGrouped = new ArrayList<>();
        FileOperation.getInstance().addGroupedByDateFromList(eventFiles, fileListGrouped);
        adapter.updateItems(fileListGrouped);
    }
    public LocalVideoFragment() {
    }

    public static LocalVideoFragment newInstance() {

        return new LocalVideoFragment();
    }

    private void showDeleteDialog() {
        // With nothing selected the dialog is not shown at all.
        if (selectedItems.size() == 0) return;
        deleteDialog = new AlertDialog.Builder(getActivity()).create();
        View view = View.inflate(getContext(), R.layout.dialog_xhf_r1001, null);
        // Zero spacing lets the custom layout fill the dialog window.
        deleteDialog.setView(view, 0, 0, 0, 0);

        ImageView imageView = (ImageView) view.findViewById(R.id.dialog_xhf_img);
        TextView txTextView1 = (TextView) view.findViewById(R.id.dialog_xhf_tv1);
        deleteHintText = (TextView) view.findViewById(R.id.dialog_xhf_tv2);
        Button noBtn = (Button) view.findViewById(R.id.dialog_xhf_no);
        Button yesBtn = (Button) view.findViewById(R.id.dialog_xhf_ok);

        imageView.setImageResource(R.drawable.delete_icon);
        txTextView1.setText(R.string.xhf_delete_tips);
        deleteHintText.setVisibility(View.GONE);

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deleteFile calls itself until selectedItems is empty, so the whole chain has
                // finished before the events below are posted.
                deleteDialog.dismiss();
                deleting = true;
                if (selectedItems != null && selectedItems.size() > 0) {
                    deleteFile(selectedItems.get(0));
                }
                EventBus.getDefault().post(new FileBrowserEvent());
                EventBus.getDefault().post(new LocalFileSelectEvent(LocalFileSelectEvent.Event.CancelSelect));
                // fileList has already lost the deleted files here, so the empty picture appears
                // once the last file is gone.
                if (fileList.size() == 0) {
                    emptyImage.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyImage.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();

            }
        });
        deleteDialog.show();

        //这里设置dialog在屏幕中显示的大小
        WindowManager.LayoutParams windowParams = deleteDialog.getWindow().getAttributes();
        windowParams.width = (int) (ScreenUtils.getScreenWidth(appContext) * 0.65f);
        deleteDialog.getWindow().setAttributes(windowParams);
    }

    /**
     * Returns the FileBrowser entries in list order, or an empty list when fileList is empty.
     */
    private ArrayList<FileBrowser> getFileBrowsers() {
        ArrayList<FileBrowser> eventFileList = new ArrayList<>();
        for (int i = 0; i < fileList.size(); i++) {
            BrowserItem item = fileList.get(i);
            if (item instanceof FileBrowser) {
                eventFileList.add((FileBrowser) item);
            }
        }
        return eventFileList;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Must run before initViews, because the adapter receives fileList and the click handlers
        // use selectedItems.
        fileList = new ArrayList<>();
        selectedItems = new ArrayList<>();
        appContext = DvrApp.getInstance().getApplicationContext();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when a removal marked the list as changed.
        if (deleted) {
            reloadAllFiles();
            LogUtils.log("2. isDeleted:" + deleted);
            Log.i(TAG, "onResume: 重新数显数据");
        }
    }


    /**
     * Cancels the OkHttp requests tagged "heartbeat", sets DvrApp.downloadRunning, and reads the
     * files of AppConfig.EVENT_DIR. It then groups them by date for the adapter. downloadRunning
     * goes back to false only at the end of deleteFile.
     */
    private void loadFirstPage() {
        //取消心跳包
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        DvrApp.downloadRunning = true;
        FileOperation fileOperation = FileOperation.getInstance();
        ArrayList<BrowserItem>  fileListGrouped = new ArrayList<>();
        ArrayList<FileBrowser> fileBrowsers  = fileOperation.getFolderList(AppConfig.EVENT_DIR) ;

        fileOperation.addGroupedByDateFromList(fileBrowsers, fileListGrouped);
        Log.i(TAG, "loadFirstPage: all---" + fileListGrouped.size());
        adapter.updateItems(fileListGrouped);
        // The empty check counts files, not the grouped entries.
        if (fileBrowsers.size() == 0) {
            emptyImage.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyImage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        // Only the delete and cancel buttons have this class as their listener; other ids fall
        // through.
        switch (v.getId()) {
            case R.id.ll_delete:
                showDeleteDialog();
                break;
            case R.id.ll_cancel_select:
                EventBus.getDefault().post(new LocalFileSelectEvent(LocalFileSelectEvent.Event.CancelSelect));
                exitSelectMode();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_local_photo, container, false);
        // initData must come first, because initViews builds the adapter from fileList.
        initData();
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending requests tagged "del_tag" are dropped only if the user leaves during a deletion.
        if (deleting) {
            //当删除文件的时候，退出页面，取消操作
            OkHttpUtils.getInstance().cancelTag("del_tag");
        }
    }

    /**
     * Clears both the visible and the ticked flag of every file and empties selectedItems before
     * hiding the tool bar.
     */
    public void exitSelectMode() {
        selectMode = false;
        selectedItems.clear();
        for (BrowserItem item : fileList) {
            if (item instanceof FileBrowser) {
                FileBrowser fileBrowser = ((FileBrowser) item);
                fileBrowser.showSelector = false;
                fileBrowser.selector = false;
            }
        }
        adapter.notifyDataSetChanged();
        hideToolBar();
    }

    /**
     * Counts every entry in fileList, including non-file entries, and returns 0 before initData
     * has run.
     */
    public int getFileCount() {
        if (fileList != null) {
            return fileList.size();
        } else {
            return 0;
        }
    }

    public void hideToolBar() {
        if (!toolBarShown) {
            return;
        }
        // The bar slides down by 110 dp converted to pixels; it stays VISIBLE but moved off its
        // place.
        int height = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(appContext, 110.0F);
        ObjectAnimator animator = ObjectAnimator.ofFloat(shareToolBar, "translationY", 0, height);
        animator.setDuration(500);
        animator.start();
        toolBarShown = false;
    }

    /**
     * Selects every file: each gets a visible, ticked box and selectedItems ends up holding all of
     * them. The tool bar is not shown here.
     */
    public void enterSelectMode() {
        selectedItems.clear();
        selectMode = true;
        for (BrowserItem item : fileList) {
            if (item instanceof FileBrowser) {
                FileBrowser fileBrowser = ((FileBrowser) item);
                fileBrowser.showSelector = true;
                fileBrowser.selector = true;
                selectedItems.add(fileBrowser);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Makes the boxes visible but keeps each file's tick and selectedItems unchanged.
     */
    public void showSelectors() {
        selectMode = true;
        for (BrowserItem item : fileList) {
            if (item instanceof FileBrowser) {
                FileBrowser fileBrowser = ((FileBrowser) item);
                fileBrowser.showSelector = true;
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void showToolBar() {
        if (toolBarShown) {
            return;
        }
        // Made visible first so the upward slide from 110 dp below to 0 can be seen.
        shareToolBar.setVisibility(View.VISIBLE);
        int height = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(appContext, 110.0F);
        ObjectAnimator animator = ObjectAnimator.ofFloat(shareToolBar, "translationY", height, 0);
        animator.setDuration(500);
        animator.start();
        toolBarShown = true;
    }

    /**
     * Shows empty boxes on every file and clears selectedItems, but leaves selectMode as it was.
     */
    public void enterUncheckedSelectMode() {
        selectedItems.clear();
        for (BrowserItem item : fileList) {
            if (item instanceof FileBrowser) {
                FileBrowser fileBrowser = ((FileBrowser) item);
                fileBrowser.showSelector = true;
                fileBrowser.selector = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void initViews(View rootView) {
        shareToolBar = rootView.findViewById(R.id.share_tool_bar);
        downloadLayout = (LinearLayout) rootView.findViewById(R.id.ll_download);
        deleteLayout = (LinearLayout) rootView.findViewById(R.id.ll_delete);
        cancelSelectLayout = (LinearLayout) rootView.findViewById(R.id.ll_cancel_select);

        selectAllLayout = (LinearLayout) rootView.findViewById(R.id.ll_select_all);

        // Download and select-all are hidden, and only delete and cancel get click handlers.
        downloadLayout.setVisibility(View.GONE);
        selectAllLayout.setVisibility(View.GONE);



        deleteLayout.setOnClickListener(this);

        cancelSelectLayout.setOnClickListener(this);


        recyclerView = (RecyclerView) rootView.findViewById(R.id.mRecyclerView);
        emptyImage = (ImageView) rootView.findViewById(R.id.mIVEmpty);
        // Tap handler: it does nothing during a deletion, toggles the tapped file in selection
        // mode, and opens the player otherwise.
        adapter = new LocalVideoAdapter(fileList, getActivity(), ((itemView, position, entry) -> {
            if (deleting) return;
            boolean all = true;
            if (selectMode) {
                // The tick flag and selectedItems are changed together so the list always matches
                // the ticks.
                entry.selector = !entry.selector;
                adapter.notifyItemChanged(position);
                if (entry.selector) {
                    selectedItems.add(entry);
                } else {
                    selectedItems.remove(entry);
                }
                // all stays true only when every file is ticked; with 3 files and 2 ticked it
                // becomes false and SelectedOne is posted. With no files at all it stays true.
                for (BrowserItem item : fileList) {
                    if (item instanceof FileBrowser) {
                        if (!(((FileBrowser) item).selector)) {
                            all = false;
                            break;
                        }
                    }
                }
                if (all) {
                    EventBus.getDefault().post(new LocalFileSelectEvent(LocalFileSelectEvent.Event.SelectedAll));
                } else {
                    EventBus.getDefault().post(new LocalFileSelectEvent(LocalFileSelectEvent.Event.SelectedOne));
                }
            } else {
                // On API 30 and above, READ_PHONE_STATE is requested before playing; if it is
                // refused, a toast is shown and the app's system settings page is opened.
                if (android.os.Build.VERSION.SDK_INT >= 30) {
                    new RxPermissions(this)
                            .request(Manifest.permission.READ_PHONE_STATE)
                            .subscribe(granted -> {
                                if (granted) {//表示用户同意
                                    BaseActivity.inForeground = false;
                                    // Opening a video clears the change flag, so onResume does not
                                    // reload on return unless something sets it again.
                                    deleted = false;
                                    Log.i(TAG, "onItemClick: 跳转");
                                    Log.i(TAG, "onItemClick: 当前区域---" + Locale.getDefault().getCountry());
                                    Intent ijkPlayerIntent = new Intent();
                                    ijkPlayerIntent.setClass(getContext(), LocalVideoActivity.class);
                                    // LocalVideoActivity receives the file entry, the event folder
                                    // and fixed type markers.
                                    ijkPlayerIntent.putExtra("localMediaFile", entry);
                                    ijkPlayerIntent.putExtra("VideoType", "Local");
                                    ijkPlayerIntent.putExtra("dir", AppConfig.EVENT_DIR);
                                    ijkPlayerIntent.putExtra("file_type", "cycle");
                                    ijkPlayerIntent.putExtra("localVideoFile", "1");
                                    startActivity(ijkPlayerIntent);
                                } else {
                                    ToastUtils.showToast(getActivity(), "请开启您的电话权限", Toast.LENGTH_LONG);
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.parse("package:" + getActivity().getPackageName());
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            });
                } else {
                    BaseActivity.inForeground = false;
                    deleted = false;
                    Log.i(TAG, "onItemClick: 跳转");
                    Log.i(TAG, "onItemClick: 当前区域---" + Locale.getDefault().getCountry());
                    Intent ijkPlayerIntent = new Intent();
                    ijkPlayerIntent.setClass(getContext(), LocalVideoActivity.class);
                    ijkPlayerIntent.putExtra("localMediaFile", entry);
                    ijkPlayerIntent.putExtra("VideoType", "Local");
                    ijkPlayerIntent.putExtra("dir", AppConfig.EVENT_DIR);
                    ijkPlayerIntent.putExtra("file_type", "cycle");
                    ijkPlayerIntent.putExtra("localVideoFile", "1");
                    startActivity(ijkPlayerIntent);
                }
            }
        }));
        adapter.setDownloadStatusHidden(true);
        // A long-press turns on the boxes through showSelectors, which also sets selectMode, so
        // later taps toggle instead of playing.
        adapter.setOnItemLongClickListener(((itemView, position, entry) -> {
            if (deleting) return;
            boolean all = true;
            showSelectors();
            entry.selector = !entry.selector;
            adapter.notifyItemChanged(position);
            if (entry.selector) {
                selectedItems.add(entry);
            } else {
                selectedItems.remove(entry);
            }
            showToolBar();
            for (BrowserItem item : fileList) {
                if (item instanceof FileBrowser) {
                    if (!((FileBrowser) item).selector) {
                        all = false;
                        break;
                    }
                }
            }
            if (all) {
                EventBus.getDefault().post(new LocalFileSelectEvent(LocalFileSelectEvent.Event.SelectedAll));
            } else {
                EventBus.getDefault().post(new LocalFileSelectEvent(LocalFileSelectEvent.Event.SelectedOne));
            }
        }));
        adapter.setMode(RecyclerView.VERTICAL);
        // Four columns; the span lookup below decides which rows fill a whole line.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(DvrApp.getInstance().getApplicationContext(), 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view type 1 spans the whole row, all others take one cell
                return adapter.getItemViewType(position) != 2 && adapter.getItemViewType(position) == 1 ? 4 : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        DividerDecoration dividerDecoration = new DividerDecoration(appContext, R.drawable.item_divider_white2);
        recyclerView.addItemDecoration(dividerDecoration);
        recyclerView.setAdapter(adapter);
        // Runs last, because it fills the adapter and switches between the list and the empty
        // picture.
        loadFirstPage();

    }

    /**
     * Finds the first entry whose filePath string equals the given one and removes it; nothing
     * happens when no path matches. Only listType 0 marks the list as changed for onResume.
     */
    private void removeFileFromList(FileBrowser fileBrowser, int listType) {
        int index = -1;
        for (int i = 0; i < fileList.size(); i++) {
            BrowserItem item = fileList.get(i);
            if (item instanceof FileBrowser) {
                if (((FileBrowser) item).filePath.equals(fileBrowser.filePath)) {
                    index = i;
                    break;
                }
            }
        }
        if (index >= 0) {
            if (fileList.size() > 0) {
                fileList.remove(index);
                if (listType == 0) {
                    deleted = true;
                    LogUtils.log("1. ListData isDeleted:" + deleted);
                }
            }
        }
    }

    private void deleteFile(FileBrowser fileBrowser) {
        Log.i(TAG, "deleteFile: 路径2---" + fileBrowser.filePath.substring(17));
        // The thumbnail is kept under AppConstants.thumbnailsDir with the same file name as the
        // video.
        String fileTepPath = AppConstants.thumbnailsDir + File.separator + fileBrowser.fileName;
        // Paths starting with "http" are not deleted from local storage, but the thumbnail always
        // is.
        if (!fileBrowser.filePath.startsWith("http"))
            FileUtils.deleteFile(fileBrowser.filePath);
        FileUtils.deleteFile(fileTepPath);
        // On Android 11 and above, also removes MediaStore video rows whose display name equals
        // the last part of fileName.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            String where = MediaStore.Video.Media.DISPLAY_NAME + "=?";
            appContext.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where, new String[]{new File(fileBrowser.fileName).getName()});
        }
        selectedItems.remove(fileBrowser);
        removeFileFromList(fileBrowser, 1);
        // Each call removes one file and recurses on the new first selection, so 3 selected files
        // give 3 nested calls. Only the innermost call clears deleting, regroups and leaves
        // selection mode.
        if (selectedItems.size() > 0) {
            adapter.notifyDataSetChanged();
            deleteFile(selectedItems.get(0));
        } else {
            deleting = false;
            reloadFileBrowsers();
            exitSelectMode();
        }
        // Runs once per nested call as the recursion unwinds.
        DvrApp.downloadRunning = false;
    }
}
