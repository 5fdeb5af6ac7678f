/*
 * Lists local and remote camera files of one kind in a grid, where the kind comes from the
 * "share_type" intent extra: 2 means photos, and 1, 3 and 4 each pick a pair of video folders.
 * refreshData fills the shared dataList in place and tells MediaAdapter to redraw; it runs on
 * every onResume and closes the screen when nothing is found. A tap opens the file in a detail
 * screen, or toggles its selection in multi-select mode. A long press enters that mode. Selection
 * lives on each FileBrowser's selector flag, mirrored in selectedList.
 */
package com.vallator.dvr.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.vallator.dvr.BaseActivity;
import com.vallator.dvr.R;
import com.vallator.dvr.adapter.MediaAdapter;

import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.bean.BrowserItem;
import dvr.oneed.com.ait_wifi_lib.config.CameraConstants;
import dvr.oneed.com.ait_wifi_lib.api.FileOperation;

import java.util.ArrayList;

public class MediaSelectActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private MediaAdapter adapter;
    /**
     * Handed to the adapter in initView, so initData must create it first; refreshData clears and
     * refills this same list and never replaces it.
     */
    private ArrayList<BrowserItem> dataList;
    /**
     * Defaults to 0 when the extra is missing, a value for which refreshData loads nothing and so
     * finishes the activity.
     */
    private int shareType; //分享类型 图片 视频

    /**
     * Kept in step with each item's selector flag: the toggle handlers add on select and remove on
     * deselect.
     */
    private ArrayList<FileBrowser> selectedList = new ArrayList<>(); //选中的文件
    private boolean selectMode = false; //是否选中模式


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_media_select);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        dataList = new ArrayList<>();
        if (intent != null) {
            shareType = intent.getIntExtra("share_type", 0);
        }
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    protected void initView() {
        setRightVisible(true);
        showDefaultLeftButton();

        // Only the photo mode sets a title here.
        if (shareType == 2) {
            setTitle(getString(R.string.image));
        }

        showRightImage(R.drawable.fengxiang, true, this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_media);
        adapter = new MediaAdapter(dataList, this, new MediaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, FileBrowser fileBrowser) {
                // In select mode a tap toggles the file; deselecting the last one calls
                // refreshData, which reloads the list and leaves select mode.
                if (selectMode) {
                    fileBrowser.selector = !fileBrowser.selector;
                    adapter.notifyItemChanged(position);

                    if (fileBrowser.selector) {
                        selectedList.add(fileBrowser);
                    } else {
                        selectedList.remove(fileBrowser);
                    }
                    if (selectedList.size() == 0) {
                        refreshData();
                    }
                } else {
                    if (shareType == 2) {
                        //图片
                        ArrayList<FileBrowser> dataList = new ArrayList<>();
                        // The local list shadows the field; findPosition fills it with every
                        // FileBrowser in dataList and returns the clicked file's index there.
                        int index = findPosition(dataList, fileBrowser);

                        Intent i = new Intent(MediaSelectActivity.this, ImageDetailsActivity.class);
                        i.putExtra("image_position", index);
                        startActivity(i);

                    } else {
                        //视频
                        ArrayList<FileBrowser> dataList = new ArrayList<>();
                        int index = findPosition(dataList, fileBrowser);
                        // Modes 1, 3 and 4 open the same screen with the file list and index; only
                        // modes 3 and 4 also pass "fromActivity".
                        if (shareType == 1) {
                            Intent i = new Intent(MediaSelectActivity.this, VideoDetailsActivity.class);
                            i.putExtra("localMediaFileList", dataList);
                            i.putExtra("video_position", index);
                            startActivity(i);
                        } else {
                            Intent i = new Intent(MediaSelectActivity.this, VideoDetailsActivity.class);
                            i.putExtra("localMediaFileList", dataList);
                            i.putExtra("fromActivity", "MediaSelectActivity");
                            i.putExtra("video_position", index);
                            startActivity(i);

                        }
                    }
                }
            }
        });

        // Mode 2 for photos, 1 for all video kinds.
        if (shareType == 2) {
            adapter.setDisplayMode(2);
        } else {
            adapter.setDisplayMode(1);
        }

        adapter.setOnItemLongClickListener(new MediaAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position, FileBrowser fileBrowser) {
                // A long press always switches to select mode, showing checkboxes on every file,
                // then toggles the pressed file like a normal tap.
                enterSelectMode();
                fileBrowser.selector = !fileBrowser.selector;
                adapter.notifyItemChanged(position);
                if (fileBrowser.selector) {
                    selectedList.add(fileBrowser);
                } else {
                    selectedList.remove(fileBrowser);
                }

            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The expression reduces to "view type 1": such rows span all 3 columns, while
                // every other type fills one cell.
                return adapter.getItemViewType(position) != 2
                        && adapter.getItemViewType(position) == 1 ? 3 : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 查询当前点击的文件对应的集合处于的下标
     *
     * @param items       用于收集所有文件的集合
     * @param fileBrowser 当前点击的文件
     * @return 下标，找不到时为 -1
     */
    private int findPosition(ArrayList<FileBrowser> items, FileBrowser fileBrowser) {
        // Headers and other non-file items are skipped, so indices count files only: for [header,
        // A, B], clicking B gives 1.
        for (BrowserItem item : dataList) {
            if (item instanceof FileBrowser) {
                items.add((FileBrowser) item);
            }
        }
        int p = -1;
        for (int i = 0; i < items.size(); i++) {
            // Matches by filePath and returns the first hit, or -1 if no file has that path.
            if (items.get(i).filePath.equals(fileBrowser.filePath)) {
                p = i;
                break;
            }
        }
        return p;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume also drops any selection made before the activity went to the
        // background.
        refreshData();
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Clears the mode and both lists first, so old items and selections never mix with the
        // newly loaded ones.
        selectMode = false;
        dataList.clear();
        selectedList.clear();
        if (shareType == 2) {
            // The local folder is loaded before the remote one, so local files come first in the
            // shared list.
            FileOperation.getInstance().loadIntoListByType(CameraConstants.PHOTO_DIR, 1, dataList);
            FileOperation.getInstance().loadIntoListByType(CameraConstants.REMOTE_PHOTO_DIR, 1, dataList);
        } else if (shareType == 1) {
            FileOperation.getInstance().loadIntoListByType(CameraConstants.VIDEO_DIR, 2, dataList);
            FileOperation.getInstance().loadIntoListByType(CameraConstants.REMOTE_VIDEO_DIR, 2, dataList);
        } else if (shareType == 3) {
            FileOperation.getInstance().loadIntoListByType(CameraConstants.PARKING_VIDEO_DIR, 2, dataList);
            FileOperation.getInstance().loadIntoListByType(CameraConstants.REMOTE_PARKING_VIDEO_DIR, 2, dataList);
        } else if (shareType == 4) {
            FileOperation.getInstance().loadIntoListByType(CameraConstants.LOCK_VIDEO_DIR, 2, dataList);
            FileOperation.getInstance().loadIntoListByType(CameraConstants.REMOTE_LOCK_VIDEO_DIR, 2, dataList);
        }
        // An empty result closes the screen instead of showing an empty grid.
        if (dataList.size() == 0) {
            finish();
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 进入多选模式
     */
    private void enterSelectMode() {
        selectMode = true;
        // Shows checkboxes on every file but leaves their selector flags unchanged.
        for (BrowserItem item : dataList) {
            if (item instanceof FileBrowser) {
                ((FileBrowser) item).showSelector = true;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 文件全选
     */
    private void selectAll(){
        // Clearing first keeps selectedList from holding duplicates of files that were already
        // selected.
        selectedList.clear();
        selectMode = true;
        for (BrowserItem item : dataList) {
            if (item instanceof FileBrowser) {
                FileBrowser fileBrowser = (FileBrowser) item;
                fileBrowser.showSelector = true;
                fileBrowser.selector = true;
                selectedList.add(fileBrowser);
            }
        }
        adapter.notifyDataSetChanged();
    }

}
