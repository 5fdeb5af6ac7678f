/*
 * Shows the photos stored under AppConfig.PHOTO_DIR as a date-grouped, two-column sticky grid with
 * pull-to-refresh. A tap copies every file entry into the static selectedFiles list and opens
 * ImageDetailsActivity at the tapped entry's index. The detail screen can read that list back
 * through getSelectedFiles. A long press turns on a selector on every file entry and shows the
 * share toolbar. The toolbar's cancel button clears those flags, and its delete button opens a
 * confirmation dialog. The fragment also registers on the default EventBus to keep the latest
 * Bundle posted there.
 */
package com.vallator.dvr.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallator.dvr.BaseTitleBarFragment;
import com.vallator.dvr.R;
import com.vallator.dvr.adapter.LocalPictureAdpter;
import com.vallator.dvr.adapter.MediaAdapter.OnItemClickListener;
import com.vallator.dvr.adapter.MediaAdapter.OnItemLongClickListener;
import com.vallator.dvr.app.DvrApp;
import com.vallator.dvr.constant.AppConstants;
import com.vallator.dvr.ui.activity.ImageDetailsActivity;
import com.vallator.dvr.utils.FileUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import dvr.oneed.com.ait_wifi_lib.api.FileOperation;
import dvr.oneed.com.ait_wifi_lib.bean.BrowserItem;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.config.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.stickyview.StickyGridLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocalPhotoFragment2 extends BaseTitleBarFragment {

    @BindView(R.id.mRecyclerView)
    ByRecyclerView mRecyclerView;
    private AlertDialog dialog;
    private ArrayList<BrowserItem> fileList;
    private LocalPictureAdpter adapter;
    /**
     * Set by the one-argument constructor and by onAttach, and cleared in onDetach, so the
     * adapter, layout manager and click listeners that use it need the fragment to be attached.
     */
    private Context context;
    private Bundle eventBundle;
    /**
     * Static, so the list outlives this instance and can be read by another screen without going
     * through the Intent.
     */
    private static ArrayList<FileBrowser> selectedFiles;

    @BindView(R.id.tv_witch_cameras)
    ImageButton tvSwitchCameras;
    @BindView(R.id.ib_download)
    ImageButton ibDownload;
    @BindView(R.id.ib_delete)
    ImageButton ibDelete;
    @BindView(R.id.tv_cancel_select)
    ImageButton tvCancelSelect;
    @BindView(R.id.share_tool_bar)
    LinearLayout shareToolBar;
    private TextView dialogTipView;

    public LocalPhotoFragment2() {
    }

    public LocalPhotoFragment2(Context context) {
        this.context = context;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views must be bound in initViews before showRefreshing, because showRefreshing uses
        // the bound mRecyclerView.
        View view = inflater.inflate(R.layout.fragment_local_photo_fragment1, container, false);

        initViews(view);
        showRefreshing();
        return view;
    }


    @OnClick({R.id.ib_delete, R.id.tv_cancel_select})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // ButterKnife routes both buttons here through LocalPhotoFragment2_ViewBinding, so the
            // view id decides the action.
            case R.id.ib_delete:
                showDeleteDialog();
                break;

            case R.id.tv_cancel_select:
                cancelSelection();
                // Hides the toolbar only after cancelSelection has cleared the selector flags and
                // redrawn the list.
                shareToolBar.setVisibility(View.GONE);
                break;
        }
    }

    private void initViews(View view) {
        ButterKnife.bind(this, view);
        // The check keeps a second view creation on the same instance from registering it with
        // EventBus twice, which EventBus refuses.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        fileList = new ArrayList<>();
        adapter = new LocalPictureAdpter(context, fileList);

        // two columns, vertical orientation
        StickyGridLayoutManager manager = new StickyGridLayoutManager(context, 2, 1, adapter);
        mRecyclerView.setLayoutManager(manager);
        me.jingbin.library.decoration.SpacesItemDecoration itemDecoration = new me.jingbin.library.decoration.SpacesItemDecoration(context, 1);
        itemDecoration.setDrawable(R.drawable.shape_line);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setOnRefreshListener(new ByRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // reloadFiles builds the new list synchronously, so the spinner is turned off
                // right after it returns.
                reloadFiles();
                mRecyclerView.setRefreshing(false);
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int viewType, FileBrowser data) {
                ArrayList<FileBrowser> imageList = new ArrayList<>();
                // Fills imageList as a side effect. For example, with fileList [X, A, B, Y, C],
                // where X and Y are not FileBrowser, tapping C gives imageList [A, B, C] and
                // position 2.
                int position = getPositionOf(imageList, data);
                //通过静态字段传值
                selectedFiles = imageList;
                Intent intent = new Intent(context, ImageDetailsActivity.class);
                Log.e("path--", "setOnItemClickListener---" + data.filePath);
                intent.putExtra("image_position", position);
                intent.putExtra("image_type", "local");
                intent.putExtra("dir", AppConfig.PHOTO_DIR);
                context.startActivity(intent);

            }
        });
        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int viewType, FileBrowser data) {
                shareToolBar.setVisibility(View.VISIBLE);
                tvSwitchCameras.setVisibility(View.GONE);
                ibDownload.setVisibility(View.GONE);
                enterSelectionMode();
            }
        });
        shareToolBar.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBundle(Bundle bundle) {
        this.eventBundle = bundle;
    }

    // 根据当前点击的 FileBrowser 构建图片列表，并返回其在列表中的位置
    private int getPositionOf(ArrayList<FileBrowser> images, FileBrowser fileBrowser) {
        for (BrowserItem item : fileList) {
            if (item instanceof FileBrowser) {
                images.add((FileBrowser) item);
            }
        }

        // Matches by filePath rather than by object identity. The first equal path wins, and the
        // result is -1 when no entry has that path.
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).filePath.equals(fileBrowser.filePath)) {
                return i;
            }
        }
        return -1;
    }

    private void shareFile(FileBrowser data) {
        // The thumbnail is looked up by file name alone under AppConstants.thumbnailsDir.
        String thumbnailPath = AppConstants.thumbnailsDir + File.separator + data.fileName;
        // Paths starting with "http" are not deleted locally. The thumbnail is removed in either
        // case.
        if (!data.filePath.startsWith("http")) {
            FileUtils.deleteFile(data.filePath);
        }
        FileUtils.deleteFile(thumbnailPath);
    }

    private void showRefreshing() {
        mRecyclerView.setRefreshing(true);
    }

    private void enterSelectionMode() {
        // Turns off refresh and load-more so that those gestures cannot rebuild the list while
        // items are selectable.
        mRecyclerView.setRefreshing(false);
        mRecyclerView.setLoadMoreEnabled(false);
        for (BrowserItem item : fileList) {
            if (item instanceof FileBrowser) {
                ((FileBrowser) item).showSelector = true;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void cancelSelection() {
        mRecyclerView.setRefreshing(true);
        mRecyclerView.setLoadMoreEnabled(false);
        for (BrowserItem item : fileList) {
            // Clears both the selector's visibility and its checked state, so a later selection
            // starts with nothing checked.
            if (item instanceof FileBrowser) {
                ((FileBrowser) item).showSelector = false;
                ((FileBrowser) item).selector = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private ArrayList<String> getSelectedPaths() {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < fileList.size(); i++) {
            BrowserItem b = fileList.get(i);
            if (b instanceof FileBrowser) {
                paths.add(((FileBrowser) b).filePath);
            }
        }
        return paths;
    }

    public static List<FileBrowser> getSelectedFiles() {
        // Returns null both when no tap has happened yet and when the tapped list was empty, never
        // an empty list.
        if (selectedFiles != null && selectedFiles.size() > 0) {
            return selectedFiles;
        } else {
            return null;
        }
    }

    private void reloadFiles() {
        // Stops the requests tagged "heartbeat" and raises DvrApp.heartbeatCancelled before
        // reading the folder.
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        DvrApp.heartbeatCancelled = true;
        FileOperation engine = FileOperation.getInstance();
        ArrayList<BrowserItem> data = new ArrayList<>();

        // Builds a fresh list each time and hands it to the adapter with setData.
        engine.addGroupedByDate(engine.getFolderList(AppConfig.PHOTO_DIR), null, data);
        adapter.setData(data);
    }

    private void showDeleteDialog() {
        // With nothing listed, no dialog is shown.
        if (fileList.size() == 0) {
            return;
        }
        dialog = new AlertDialog.Builder(getActivity()).create();
        View view = View.inflate(getContext(), R.layout.dialog_xhf_r1001, null);
        // The zero spacing lets the custom layout fill the dialog edge to edge.
        dialog.setView(view, 0, 0, 0, 0);
        ImageView dialogImage = (ImageView) view.findViewById(R.id.dialog_xhf_img);
        TextView dialogTvt = (TextView) view.findViewById(R.id.dialog_xhf_tv1);
        dialogTipView = (TextView) view.findViewById(R.id.dialog_xhf_tv2);
        Button dialogNo = (Button) view.findViewById(R.id.dialog_xhf_no);
        Button dialogOK = (Button) view.findViewById(R.id.dialog_xhf_ok);
        dialogImage.setImageResource(R.drawable.delete_icon);
        dialogTvt.setText(R.string.xhf_delete_tips);
        // The second text line is hidden, so only the delete prompt and the image are visible.
        dialogTipView.setVisibility(View.GONE);
        dialogOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialogNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog without changing any files or the selection.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
