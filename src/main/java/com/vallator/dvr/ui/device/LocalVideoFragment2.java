/*
 * Shows the locally stored recordings of one folder as a date-grouped grid, and lets the user
 * open, select and delete them. loadFirstPage fills the adapter from AppConfig.NORMAL_DIR.
 * fileList is the list handed to the adapter, and selection, deletion and refresh all read from
 * it. A long press turns on checkboxes and slides the toolbar up; the delete button opens a
 * confirm dialog whose OK button walks selectedFiles through deleteFile one file at a time.
 * EventBus messages report selection changes and carry removals made elsewhere, which set the
 * deleted flag so onResume rebuilds the grid.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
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
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;

import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.bean.BrowserItem;
import dvr.oneed.com.ait_wifi_lib.config.AppConfig;
import dvr.oneed.com.ait_wifi_lib.api.FileOperation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * Des:本地视频文件
 */

public class LocalVideoFragment2 extends BaseTitleBarFragment implements View.OnClickListener {

    private static final String TAG = "LocalVideoFragment";
    private Context appContext;
    public LocalVideoAdapter adapter;
    private View shareToolBar;
    private ImageView emptyView;
    /**
     * Backing list passed to the adapter; it may mix FileBrowser files with other BrowserItem
     * entries, so every loop here filters with instanceof.
     */
    private ArrayList<BrowserItem> fileList;
    /**
     * Files currently checked, kept in step with each FileBrowser.selector flag by the click
     * handlers, enterSelectMode and resetSelection.
     */
    private List<FileBrowser> selectedFiles;
    /**
     * True while item taps toggle checkboxes instead of opening the player.
     */
    private boolean selectMode = false;
    private RecyclerView recyclerView;

    private LinearLayout downloadLayout;
    private LinearLayout deleteLayout;
    private LinearLayout cancelSelectLayout;
    private LinearLayout selectAllLayout;
    /**
     * Set while a delete batch runs; taps and long presses are ignored until deleteFile clears it,
     * and onPause cancels requests tagged del_tag in the meantime.
     */
    private boolean deleting = false;
    /**
     * Set when an outside FileBrowserEvent removes an item, so onResume rebuilds the grid; cleared
     * before the player is opened.
     */
    private boolean deleted = false;


    /**
     * Guards the slide animations so repeated show or hide calls do not restart them.
     */
    private boolean toolBarShown;

    private AlertDialog deleteDialog;
    private TextView txt2;

    /**
     * 刷新当前文件夹列表数据
     */
    private void refreshFileBrowsers() {

        // Takes only the files still in fileList, lets addGroupedByDateFromList build a fresh
        // grouped list from them, and gives that list to the adapter; onResume uses this after
        // outside removals.
        ArrayList<BrowserItem> newList = new ArrayList<>();
        ArrayList<FileBrowser> browserList = getFileBrowsers();
        FileOperation fileOperation = FileOperation.getInstance();
        fileOperation.addGroupedByDateFromList(browserList, newList);
        adapter.updateItems(newList);
    }

    //此方法用来直接重新显示数据
    private void refreshFileBrowsersDirect() {
        // Same rebuild as refreshFileBrowsers, called when a delete batch has finished.
        ArrayList<FileBrowser> browserList = getFileBrowsers();
        ArrayList<BrowserItem> newList = new ArrayList<>();
        FileOperation fileOperation = FileOperation.getInstance();
        fileOperation.addGroupedByDateFromList(browserList, newList);
        adapter.updateItems(newList);
    }

    public static LocalVideoFragment2 newInstance() {
        return new LocalVideoFragment2();
    }

    /**
     * Builds and shows the delete confirmation, but returns at once when no file is checked, so
     * the delete button does nothing outside a selection.
     */
    private void initView() {
        if (selectedFiles.size() == 0) {
            return;
        }
        deleteDialog = new AlertDialog.Builder(getActivity()).create();
        View deleteDialogView = View.inflate(getContext(), R.layout.dialog_xhf_r1001, null);
        deleteDialog.setView(deleteDialogView, 0, 0, 0, 0);
        //图片
        ImageView img = deleteDialogView.findViewById(R.id.dialog_xhf_img);
        //删除文件提示
        TextView tipTv = deleteDialogView.findViewById(R.id.dialog_xhf_tv1);
        //删除成功提示
        txt2 = deleteDialogView.findViewById(R.id.dialog_xhf_tv2);
        //取消键
        Button noBt = deleteDialogView.findViewById(R.id.dialog_xhf_no);
        //确定键
        Button okBt = deleteDialogView.findViewById(R.id.dialog_xhf_ok);

        img.setImageResource(R.drawable.delete_icon);
        tipTv.setText(R.string.xhf_delete_tips);
        txt2.setVisibility(View.GONE);
        // OK dismisses the dialog first, then deletes synchronously: deleteFile takes the first
        // selected file and recurses through the rest, so by the posts below selectedFiles is
        // empty and fileList has lost every deleted entry.
        okBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
                // Blocks item taps and lets onPause cancel del_tag requests while the batch runs.
                deleting = true;
                if (selectedFiles != null && selectedFiles.size() > 0) {
                    FileBrowser selectedFile = selectedFiles.get(0);
                    deleteFile(selectedFile);
                }
                // This fragment's own onEventDeleteFile also receives this event, and it removes
                // an entry only when the event carries a browser; CancelSelect then tells
                // listeners the selection has ended.
                EventBus.getDefault().post(new FileBrowserEvent());
                EventBus.getDefault().post(new LocalFileSelectEvent(LocalFileSelectEvent.Event.CancelSelect));
                // The size of fileList decides the placeholder, so the empty view appears once the
                // last file is gone.
                if (fileList.size() == 0) { //删除完成之后显示无数据ui
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
        noBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
        //设置删除窗口的宽度
        WindowManager.LayoutParams lp = deleteDialog.getWindow().getAttributes();
        // Dialog width is 65% of the screen width, e.g. a 1080 px screen gives (int) 702.0 = 702
        // px.
        lp.width = (int) (ScreenUtils.getScreenWidth(appContext) * 0.65f);
        deleteDialog.getWindow().setAttributes(lp);
    }

    /**
     * Returns the FileBrowser entries of fileList in their order and skips other BrowserItem
     * kinds; the result is empty when fileList is empty.
     */
    private ArrayList<FileBrowser> getFileBrowsers() {
        ArrayList<FileBrowser> browsers = new ArrayList<>();
        for (int i = 0; i < fileList.size(); i++) {
            BrowserItem brower = fileList.get(i);
            if (brower instanceof FileBrowser) {
                browsers.add((FileBrowser)brower);
            }
        }
        return browsers;
    }

    /**
     * Must run before initViews, because the adapter is built around fileList, and the divider
     * decoration and toolbar animations need appContext.
     */
    private void initData() {
        fileList = new ArrayList<>();
        selectedFiles = new ArrayList<>();
        appContext = DvrApp.getInstance().getApplicationContext();
    }

    /**
     * Cancels HTTP requests tagged heartbeat and marks a transfer as running, a flag cleared only
     * at the end of deleteFile. It then loads the NORMAL_DIR file list, groups it by date and
     * shows it.
     */
    private void loadFirstPage() {
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        DvrApp.downloadRunning = true;
        FileOperation operation = FileOperation.getInstance();
        ArrayList<BrowserItem> dataList = new ArrayList<>();
        ArrayList<FileBrowser> browserList = operation.getFolderList(AppConfig.NORMAL_DIR);
        operation.addGroupedByDateFromList(browserList, dataList);
        Log.i(TAG, "loadFirstPage: all---" + dataList.size());
        adapter.updateItems(dataList);

        // Emptiness is judged on the raw file list, not on the grouped list given to the adapter.
        if (browserList.size() == 0) {  // 当前目录无文件
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the delete and cancel buttons are wired to this listener; download and select-all
        // are hidden in initViews.
        switch (view.getId()) {
            case R.id.ll_delete:
                initView();
                break;
            case R.id.ll_cancel_select:
                EventBus.getDefault().post(new LocalFileSelectEvent(LocalFileSelectEvent.Event.CancelSelect));
                exitSelectMode();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so the fragment checks first;
        // onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView =  inflater.inflate(R.layout.fragment_local_photo, container, false);
        initData();
        initViews(mRootView);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it changes fileList, which the adapter draws from. isDel 0
     * sets deleted, so the grid is rebuilt on the next onResume rather than at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteFile(FileBrowserEvent event) {
        if (event.browser != null) {
            removeFromList(event.browser, 0);
        }
        LogUtils.log("Cycle onEventDeleteFile:" + new Gson().toJson(event.browser));
    }


    @Override
    public void onPause() {
        super.onPause();
        // Only an active delete batch cancels requests tagged del_tag.
        if (deleting) {
            OkHttpUtils.getInstance().cancelTag("del_tag");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Catches removals reported while the fragment was paused or the player was open.
        if (deleted) {
            refreshFileBrowsers();
            LogUtils.log("2. isDeleted:" + deleted);
            Log.i(TAG, "onResume: 重新数显数据");
        }
    }

    /**
     * 退出选择模式
     */
    public void exitSelectMode() {
        // Leaves selection mode completely: empties the selection, hides and unchecks every
        // checkbox, and slides the toolbar away.
        selectMode = false;
        selectedFiles.clear();
        for (BrowserItem item : fileList) {
            if (item instanceof FileBrowser) {
                FileBrowser browser = (FileBrowser)item;
                browser.showSelector = false;
                browser.selector = false;
            }
        }
        adapter.notifyDataSetChanged();
        hideShareToolBar();
    }

    /**
     * Counts every entry in fileList, including any non-file BrowserItem entries, and returns 0
     * before initData has run.
     */
    public int getFileCount() {
        if (fileList != null) {
            return fileList.size();
        } else {
            return 0;
        }
    }

    /**
     * 隐藏toolBar
     */
    public void hideShareToolBar() {
        // Slides the toolbar down by 110 dp over 500 ms; the view stays VISIBLE and is only moved
        // out of view, so showShareToolBar can slide it back.
        if (!toolBarShown) {
            return;
        }
        int toolBarHeight = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(appContext, 110);
        ObjectAnimator animator = ObjectAnimator.ofFloat(shareToolBar, "translationY", new float[]{0, toolBarHeight});
        animator.setDuration(500);
        animator.start();
        toolBarShown = false;
    }

    /**
     * 进入选择模式
     */
    public void enterSelectMode() {
        // Select-all: every file gets a visible, checked box and joins selectedFiles, which is
        // cleared first so no file is listed twice. The toolbar is not shown here.
        selectedFiles.clear();
        selectMode = true;
        for (BrowserItem item : fileList) {
            if (item instanceof FileBrowser) {
                FileBrowser browser = (FileBrowser)item;
                browser.showSelector = true;
                browser.selector = true;
                selectedFiles.add(browser);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 显示选择框
     */
    public void showSelectors() {
        // Turns on the checkboxes without changing which files are checked; the long-press handler
        // calls this before it toggles the pressed item.
        selectMode = true;
        for (BrowserItem item : fileList) {
            if (item instanceof FileBrowser) {
                FileBrowser browser = (FileBrowser)item;
                browser.showSelector = true;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 显示toolbar
     */
    public void showShareToolBar() {
        if (toolBarShown) {
            return;
        }
        // The toolbar starts 110 dp below its resting place and slides to translation 0 in 500 ms.
        shareToolBar.setVisibility(View.VISIBLE);
        int toolBarHeight = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(appContext, 110);
        ObjectAnimator animator = ObjectAnimator.ofFloat(shareToolBar, "translationY", new float[]{toolBarHeight, 0});
        animator.setDuration(500);
        animator.start();
        toolBarShown = true;
    }

    /**
     * 重置选择列表
     */
    public void resetSelection() {
        // Keeps the checkboxes visible but unchecks all of them, and leaves selection mode on.
        selectedFiles.clear();

        for (BrowserItem item : fileList) {
            if (item instanceof FileBrowser) {
                FileBrowser browser = (FileBrowser)item;
                browser.showSelector = true;
                browser.selector = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void initViews(View mRootView) {
        shareToolBar = mRootView.findViewById(R.id.share_tool_bar);
        downloadLayout = mRootView.findViewById(R.id.ll_download);
        deleteLayout = mRootView.findViewById(R.id.ll_delete);
        cancelSelectLayout = mRootView.findViewById(R.id.ll_cancel_select);
        selectAllLayout = mRootView.findViewById(R.id.ll_select_all);
        // This screen offers only delete and cancel, so download and select-all are hidden.
        downloadLayout.setVisibility(View.GONE);
        selectAllLayout.setVisibility(View.GONE);
        deleteLayout.setOnClickListener(this);
        cancelSelectLayout.setOnClickListener(this);

        emptyView = mRootView.findViewById(R.id.mIVEmpty);

        recyclerView = mRootView.findViewById(R.id.mRecyclerView);
        // Tap handler: ignored during a delete batch; in selection mode it toggles the file,
        // otherwise it opens the file in the player.
        adapter = new LocalVideoAdapter(fileList, getActivity(), (view, position, browser) -> {
            if (deleting) {
                return;
            }
            if (selectMode) {
                // The flag and the list change together, so selectedFiles always matches the
                // checked boxes; only this row is redrawn.
                browser.selector = !browser.selector;
                adapter.notifyItemChanged(position);
                if (browser.selector) {
                    selectedFiles.add(browser);
                } else {
                    selectedFiles.remove(browser);
                }
                // Any file whose box is unchecked makes the result SelectedOne. For example, 3
                // files with 2 checked posts SelectedOne, and checking the third posts
                // SelectedAll.
                boolean allSelected = true;
                for (BrowserItem item : fileList) {
                    if (item instanceof FileBrowser) {
                        FileBrowser l = (FileBrowser) item;
                        if (!l.selector) {
                            allSelected = false;
                            break;
                        }
                    }
                }
                if (allSelected) {  //全选
                    EventBus.getDefault().post(new LocalFileSelectEvent(LocalFileSelectEvent.Event.SelectedAll));
                } else {
                    EventBus.getDefault().post(new LocalFileSelectEvent(LocalFileSelectEvent.Event.SelectedOne));
                }

            } else {
                // On API 30 and above the player opens only after READ_PHONE_STATE is granted; a
                // refusal shows a toast and opens this app's settings page.
                if (Build.VERSION.SDK_INT >= 30) {
                    RxPermissions rxPermission = new RxPermissions(this);
                    rxPermission.request(Manifest.permission.READ_PHONE_STATE)
                            .subscribe(granted -> {
                            if (granted) {
                                BaseActivity.inForeground = false;
                                // deleted is cleared before leaving, so onResume refreshes only
                                // for removals reported after this point.
                                deleted = false;
                                Log.i(TAG, "onItemClick: 跳转");
                                Log.i(TAG, "onItemClick: 当前区域---" + Locale.getDefault().getCountry());
                                // The extras give LocalVideoActivity the file, its folder and the
                                // fact that it is local.
                                Intent intent = new Intent();
                                intent.setClass(getContext(), LocalVideoActivity.class);
                                intent.putExtra("localMediaFile", browser);
                                intent.putExtra("VideoType", "Local");
                                intent.putExtra("dir", AppConfig.NORMAL_DIR);
                                intent.putExtra("file_type", "cycle");
                                intent.putExtra("localVideoFile", "1");
                                startActivity(intent);
                            } else {
                                ToastUtils.show(getActivity(),"请开启您的电话权限", Toast.LENGTH_LONG);
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                                startActivity(intent);
                            }
                        });
                }else {
                    // Below API 30 the same launch happens without asking for the permission.
                    BaseActivity.inForeground = false;
                    deleted = false;
                    Log.i(TAG, "onItemClick: 跳转");
                    Log.i(TAG, "onItemClick: 当前区域---"+ Locale.getDefault().getCountry());
                    Intent intent = new Intent();
                    intent.setClass(getContext(), LocalVideoActivity.class);
                    intent.putExtra("localMediaFile", browser);
                    intent.putExtra("VideoType", "Local");
                    intent.putExtra("dir", AppConfig.NORMAL_DIR);
                    intent.putExtra("file_type", "cycle");
                    intent.putExtra("localVideoFile", "1");
                    startActivity(intent);

                }
            }
        });

        adapter.setDownloadStatusHidden(true);
        // A long press enters selection mode from any state, toggles the pressed file, raises the
        // toolbar and posts the same SelectedAll or SelectedOne event as a tap.
        adapter.setOnItemLongClickListener((view, position, browser) -> {
            if (deleting) {
                return;
            }
            showSelectors();
            browser.selector = !browser.selector;
            adapter.notifyItemChanged(position);
            if (browser.selector) {
                selectedFiles.add(browser);
            } else {
                selectedFiles.remove(browser);
            }
            showShareToolBar();

            boolean allSelected = true;
            for (BrowserItem item : fileList) {
                if (item instanceof FileBrowser) {
                    FileBrowser l = (FileBrowser)item;
                    if (!l.selector) {
                        allSelected = false;
                        break;
                    }
                }
            }
            if (allSelected) {  //全选
                EventBus.getDefault().post(new LocalFileSelectEvent(LocalFileSelectEvent.Event.SelectedAll));
            } else {
                EventBus.getDefault().post(new LocalFileSelectEvent(LocalFileSelectEvent.Event.SelectedOne));
            }
        });

        adapter.setMode(1);
        GridLayoutManager manager;
            // Four columns: rows of view type 1 span all four, and every other item takes one
            // cell. E.g. a type 1 row followed by 6 files lays out as one full row, then 4 files,
            // then 2.
            manager = new GridLayoutManager(DvrApp.getInstance().getApplicationContext(), 4);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    // 类型 1 的条目占满整行
                    if (adapter.getItemViewType(i) != 2 && adapter.getItemViewType(i) == 1){
                        return 4;
                    }
                    return 1;
                }
            });

        recyclerView.setLayoutManager(manager);
        DividerDecoration decoration = new DividerDecoration(appContext, R.drawable.item_divider_white2);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        // Runs last because it needs adapter, emptyView and recyclerView to be assigned.
        loadFirstPage();
    }

    /**
     * Removes the first entry whose filePath equals that of the given file, or nothing if none
     * matches, without notifying the adapter. isDel 0 marks an outside removal so onResume
     * refreshes; deleteFile passes 1 because it rebuilds the grid itself.
     */
    private void removeFromList(FileBrowser browser, int isDel) {
        int i = 0;
        int position = -1;
        while (i < fileList.size()) {
            BrowserItem item = fileList.get(i);
            if (item instanceof FileBrowser) {
                FileBrowser file = (FileBrowser)item;
                if (file.filePath.equals(browser.filePath)) {
                    position = i;
                    break;
                }
            }
            i++;
        }

        if (position >= 0) {
            if (fileList.size() > 0) {
                fileList.remove(position);
                if (isDel == 0) {
                    deleted = true;
                    LogUtils.log("1. ListData isDeleted:" + deleted);
                }
            }
        }
    }

    /**
     * Deletes one file and then recurses on the next selected one, so a batch of n files nests n
     * calls on the main thread.
     */
    private void deleteFile(FileBrowser browser) {

        Log.i(TAG, "deleteFile: 路径2---" + browser.filePath.substring(17));
        // The thumbnail path is thumbnailsDir plus the file name, and the thumbnail is deleted
        // along with the video.
        String path = AppConstants.thumbnailsDir + File.separator + browser.fileName;
        Log.i(TAG, "onAfter: 删除文件");
        // Paths that begin with http are remote and have no local file to remove.
        if (!browser.filePath.startsWith("http")) {
            FileUtils.deleteFile(browser.filePath);
        }
        // On API 30 and above, media store rows whose display name equals the last segment of
        // fileName are removed too.
        if (Build.VERSION.SDK_INT>=30) {
            appContext.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DISPLAY_NAME+"=?", new String[]{new File(browser.fileName).getName()});
        }
        FileUtils.deleteFile(path);

        // Taking the file out of selectedFiles before the check shrinks the list by one on each
        // nested call, which is what ends the recursion.
        selectedFiles.remove(browser);
        removeFromList(browser, 1);
        if (selectedFiles.size() > 0) {
            adapter.notifyDataSetChanged();
            deleteFile(selectedFiles.get(0));
        } else {
            // After the last file, taps are unblocked, the grid is rebuilt from what remains and
            // selection mode ends.
            deleting = false;
            refreshFileBrowsersDirect();//此方法用来直接重新显示数据
            exitSelectMode();
        }
        // Runs as each nested call returns, so once per deleted file.
        DvrApp.downloadRunning = false;
    }
}
