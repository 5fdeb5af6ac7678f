/*
 * Runs an offline-map screen whose single RecyclerView list, mapItems, mixes three kinds of row: a
 * title row, rows for maps stored on the device (MKOLUpdateElement) and city or province search
 * rows (MKOLSearchRecord). initView creates the MKOfflineMap engine, registers a listener for
 * download progress, loads the stored maps and adds eight default search rows before building the
 * adapter. The adapter calls back into download, continueDownload, update and delete, which act on
 * offlineMap and then set each affected row's DownState. Search rows are inserted at the top,
 * above the title, and new download rows are appended at the end. Every later list change is
 * followed by the matching adapter notify call.
 */
package com.vallator.dvr.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.vallator.dvr.BaseActivity;
import com.vallator.dvr.R;
import com.vallator.dvr.adapter.OfflineMapAdapter;
import com.vallator.dvr.bean.BaseMapBean;
import com.vallator.dvr.bean.BaseMapBean.BaseType;
import com.vallator.dvr.bean.BaseMapBean.DownState;
import com.vallator.dvr.bean.StringHolder;

import iknow.android.utils.KeyboardUtil;

import java.util.ArrayList;

public class OfflineMapActivity extends BaseActivity implements OfflineMapAdapter.OfflineMapListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Rows of all three kinds in display order; the row's BaseType decides which class its
     * getData() result is cast to.
     */
    private ArrayList<BaseMapBean> mapItems;
    private OfflineMapAdapter adapter;
    private MKOfflineMap offlineMap;

    /**
     * Recomputes the DownState of each province search row (cityType 1) from the stored rows. It
     * counts the child cities that have a stored row (hasDownNum) and those at ratio 100 or more
     * (completeNum). Example with 3 children: 2 stored gives download; 3 stored and 2 complete
     * gives downloading; 3 stored and all complete gives downloaded.
     */
    private void bindViews() {
        for (int i = 0; i < mapItems.size(); i++) {
            if (mapItems.get(i).getType() == BaseType.MKOLSearchRecord) {
                MKOLSearchRecord record = (MKOLSearchRecord) mapItems.get(i).getData();
                if (record.cityType == 1) {
                    if (record.childCities == null) {
                        return;
                    }
                    int hasDownNum = 0;
                    int completeNum = 0;
                    for (int j = 0; j < record.childCities.size(); j++) {
                        MKOLSearchRecord childCity = record.childCities.get(j);
                        // Scans every row for each child, so the cost grows with children times
                        // rows.
                        for (int k = mapItems.size() - 1; k >= 0; k--) {
                            if (mapItems.get(k).getType() == BaseType.MKOLUpdateElement) {
                                MKOLUpdateElement update = (MKOLUpdateElement) mapItems.get(k).getData();
                                if (update.cityID == childCity.cityID) {
                                    hasDownNum++;
                                    if (update.ratio >= 100) {
                                        //已下载
                                        completeNum++;
                                    }
                                }
                            }
                        }
                    }

                    // Fewer stored children than the province has means the province is still
                    // offered for download.
                    if (hasDownNum < record.childCities.size()) {
                        mapItems.get(i).setDownState(DownState.download);
                    } else if (hasDownNum == record.childCities.size() && completeNum == record.childCities.size()) {
                        mapItems.get(i).setDownState(DownState.downloaded);
                    } else if (hasDownNum == record.childCities.size() && completeNum != record.childCities.size()) {
                        mapItems.get(i).setDownState(DownState.downloading);
                    }
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Builds one search row for a city name with the same state rule as a search result: download
     * by default, upgraded to downloaded or downloading when a stored row with the same cityID is
     * at or below 100 percent.
     */
    private void addCityRecord(String cityName) {
        // Only the first match is used, so the name must yield at least one record.
        MKOLSearchRecord record = offlineMap.searchCity(cityName).get(0);
        BaseMapBean bean = new BaseMapBean();
        bean.setType(BaseType.MKOLSearchRecord);
        bean.setData(record);
        bean.setDownState(DownState.download);
        for (int j = 0; j < mapItems.size(); j++) {
            if (mapItems.get(j).getType() == BaseType.MKOLUpdateElement) {
                MKOLUpdateElement updateElement = (MKOLUpdateElement) mapItems.get(j).getData();
                if (updateElement.cityID == record.cityID) {

                    if (updateElement.ratio >= 100) {
                        //已下载
                        bean.setDownState(DownState.downloaded);
                    } else {
                        //下载中
                        bean.setDownState(DownState.downloading);
                    }
                    break;
                }

            }
        }
        // No notify call here, because this runs in initView before the adapter exists. Each call
        // inserts at the front, so the last city added ends up first.
        mapItems.add(0, bean);
    }

    /**
     * Removes the stored map from offlineMap, resets matching search rows to download and drops
     * matching stored rows. It then reruns bindViews, since a province may have lost one of its
     * downloaded children.
     */
    @Override
    public void delete(MKOLUpdateElement update) {
        offlineMap.remove((update.cityID));

        // Walks backwards so removing row i does not shift the rows still to be visited.
        for (int i = mapItems.size() - 1; i >= 0; i--) {
            if (mapItems.get(i).getType() == BaseType.MKOLSearchRecord) {
                MKOLSearchRecord record = (MKOLSearchRecord) mapItems.get(i).getData();
                if (update.cityID == record.cityID) {
                    mapItems.get(i).setDownState(DownState.download);
                    adapter.notifyItemChanged(i);
                }
            } else if (mapItems.get(i).getType() == BaseType.MKOLUpdateElement) {
                MKOLUpdateElement updateElement = (MKOLUpdateElement) mapItems.get(i).getData();

                if (updateElement.cityID == update.cityID) {
                    mapItems.remove(i);
                    adapter.notifyItemRemoved(i);
                }
            }
        }
        bindViews();
    }

    /**
     * Runs after every edit of the search box. It first removes all search rows, including the
     * eight defaults, so an empty box leaves only the title and stored rows. It then adds one row
     * per result: cities get the stored-row state as in addCityRecord, and provinces get the
     * child-count state as in bindViews.
     */
    @OnTextChanged(value = R.id.edt_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable toEditable) {
        for (int j = mapItems.size() - 1; j >= 0; j--) {
            if (mapItems.get(j).getType() == BaseType.MKOLSearchRecord) {
                mapItems.remove(j);
                adapter.notifyItemRemoved(j);

            }
        }
        String cityname = toEditable.toString();
        if (TextUtils.isEmpty(cityname)) {
            return;
        }

        ArrayList<MKOLSearchRecord> searchResultDetail = offlineMap.searchCity(cityname);
        if (searchResultDetail == null) {
            return;
        }
        // Results are walked from last to first and each is inserted at 0, so they end up in
        // result order. For example, results [A, B] insert B and then A, giving A, B at the top.
        for (int i = searchResultDetail.size() - 1; i >= 0; i--) {
            MKOLSearchRecord record = searchResultDetail.get(i);
            if (record.cityType != 1) {
                BaseMapBean bean = new BaseMapBean();
                bean.setType(BaseType.MKOLSearchRecord);
                bean.setData(record);
                bean.setDownState(DownState.download);
                for (int j = 0; j < mapItems.size(); j++) {
                    if (mapItems.get(j).getType() == BaseType.MKOLUpdateElement) {
                        MKOLUpdateElement updateElement = (MKOLUpdateElement) mapItems.get(j).getData();
                        if (updateElement.cityID == record.cityID) {

                            if (updateElement.ratio >= 100) {
                                //已下载
                                bean.setDownState(DownState.downloaded);
                            } else {
                                //下载中
                                bean.setDownState(DownState.downloading);
                            }
                            break;
                        }

                    }
                }
                mapItems.add(0, bean);
                adapter.notifyItemInserted(0);
            } else {

                if (record.childCities == null) {
                    return;
                }
                int hasDownNum = 0;
                int completeNum = 0;
                for (int k = 0; k < record.childCities.size(); k++) {
                    MKOLSearchRecord childCity = record.childCities.get(k);
                    for (int j = mapItems.size() - 1; j >= 0; j--) {
                        if (mapItems.get(j).getType() == BaseType.MKOLUpdateElement) {
                            MKOLUpdateElement update = (MKOLUpdateElement) mapItems.get(j).getData();
                            if (update.cityID == childCity.cityID) {
                                hasDownNum++;
                                if (update.ratio >= 100) {
                                    //已下载
                                    completeNum++;
                                }
                            }
                        }
                    }
                }

                BaseMapBean bean = new BaseMapBean();
                bean.setType(BaseType.MKOLSearchRecord);
                bean.setData(record);
                bean.setDownState(DownState.download);

                // Same three-way rule as bindViews, applied to the new row before insertion.
                if (hasDownNum < record.childCities.size()) {
                    bean.setDownState(DownState.download);
                } else if (hasDownNum == record.childCities.size() && completeNum == record.childCities.size()) {
                    bean.setDownState(DownState.downloaded);
                } else if (hasDownNum == record.childCities.size() && completeNum != record.childCities.size()) {
                    bean.setDownState(DownState.downloading);
                }
                mapItems.add(0, bean);
                adapter.notifyItemInserted(0);
            }
        }
        // New results sit at the top of the list, so the view jumps there.
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void update(int id) {
        // The id is passed unchanged to the engine; progress for it arrives through the listener
        // registered in initView.
        offlineMap.update(id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the offline-map engine after the base teardown.
        offlineMap.destroy();
    }

    @OnClick({R.id.fr_tv_left,  R.id.iv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            // The left title button closes the screen.
            case R.id.fr_tv_left:
                finish();
                break;

        }
    }

    @Override
    protected void initView() {
        tvTitle.setText(getResources().getString(R.string.xhf_offline_map));
        mapItems = new ArrayList<>();
        // The engine must exist and be initialised before getAllUpdateInfo and addCityRecord below
        // query it.
        offlineMap = new MKOfflineMap();

        // Download progress arrives here. For TYPE_DOWNLOAD_UPDATE the state argument is the city
        // id, which is looked up to fetch current progress.
        offlineMap.init(new MKOfflineMapListener() {

            @Override
            public void onGetOfflineMapState(int type, int state) {
                switch (type) {
                    case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: {
                        MKOLUpdateElement update = offlineMap.getUpdateInfo(state);
                        if (update != null) {

                            // Every row is checked. A stored row with this cityID takes the new
                            // progress, and a search row for the city is marked downloaded once
                            // the ratio reaches 100.
                            for (int i = mapItems.size() - 1; i >= 0; i--) {
                                if (mapItems.get(i).getType() == BaseType.MKOLUpdateElement) {
                                    MKOLUpdateElement updateElement = (MKOLUpdateElement) mapItems.get(i).getData();
                                    if (updateElement.cityID == update.cityID) {
                                        // Ratio, size and update are copied into the row's existing
                                        // object, so the adapter sees the new values without the
                                        // row being replaced.
                                        updateElement.ratio = update.ratio;
                                        updateElement.size = update.size;
                                        updateElement.update = update.update;
                                        adapter.notifyItemChanged(i);

                                    }
                                } else if (mapItems.get(i).getType() == BaseType.MKOLSearchRecord) {

                                    MKOLSearchRecord updateElement = (MKOLSearchRecord) mapItems.get(i).getData();
                                    if (updateElement.cityID == update.cityID

                                            && update.ratio >= 100) {
                                        mapItems.get(i).setDownState(DownState.downloaded);
                                        adapter.notifyItemChanged(i);
                                    }
                                }
                            }

                            // A finished city may be the last child of a province, so province
                            // rows are recomputed.
                            if (update.ratio >= 100) {

                                bindViews();


                            }
                        }
                    }
                    break;
                    case MKOfflineMap.TYPE_NEW_OFFLINE:
                        // 有新离线地图安装
                        Log.d("OfflineDemo", String.format("add offlinemap num:%d", state));
                        break;
                    case MKOfflineMap.TYPE_VER_UPDATE:
                        // 版本更新提示

                        break;
                }
            }
        });
        // The title row is added first so that stored rows follow it and search rows, inserted at
        // 0, precede it.
        BaseMapBean bean = new BaseMapBean();
        bean.setType(BaseType.MapTitle);
        bean.setData(new StringHolder("已下载"));
        mapItems.add(bean);
        // Each stored map becomes a row in the order the engine returns them; a null list leaves
        // only the title.
        ArrayList<MKOLUpdateElement> localMapList = offlineMap.getAllUpdateInfo();
        if (localMapList != null) {
            for (MKOLUpdateElement updateElement : localMapList) {


                BaseMapBean bean1 = new BaseMapBean();
                bean1.setType(BaseType.MKOLUpdateElement);
                bean1.setData(updateElement);
                mapItems.add(bean1);
            }

        }


        addCityRecord("北京");
        addCityRecord("上海");
        addCityRecord("广州");
        addCityRecord("深圳");
        addCityRecord("杭州");
        addCityRecord("成都");
        addCityRecord("南京");
        addCityRecord("天津");
        me.jingbin.library.decoration.SpacesItemDecoration itemDecoration = new me.jingbin.library.decoration.SpacesItemDecoration(this, 0);
        itemDecoration.setDrawable(R.drawable.shap_decoration_white);
        mRecyclerView.addItemDecoration(itemDecoration);
        // The adapter is built last, once mapItems already holds the title, stored and default
        // search rows.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OfflineMapAdapter(this, mapItems);
        mRecyclerView.setAdapter(adapter);
        // Registering this activity routes the adapter's download, continue, update and delete
        // actions to the methods here.
        adapter.setListener(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_offline_map);
        ButterKnife.bind(this);

    }


    /**
     * Entry point when a search row's download is tapped. Province records (cityType 1) start
     * every child city, and others start a single city.
     */
    @Override
    public void download(MKOLSearchRecord record) {

        KeyboardUtil.hideKeyboard(this);
        if (record.cityType == 1) {
            startProvinceDownload(record);
            //开始省份下载
        } else {
            //点击的是城市
            startCityDownload(record, mapItems.size());

        }
    }

    @Override
    public void continueDownload(MKOLUpdateElement data) {
        // Resumes an existing stored map by its cityID.
        offlineMap.start(data.cityID);

    }

    /**
     * Scans rows [0, num) backwards. A stored row with the same cityID marks the city as known and
     * restarts it only if it is below 100 percent, and matching search rows are set to
     * downloading. An unknown city gets a placeholder stored row at ratio 0, copied from the
     * record. That row is appended, scrolled to and started, and later progress callbacks fill it
     * through the cityID match.
     */
    private void startCityDownload(MKOLSearchRecord record, int num) {
        boolean isNewCity = true;
        for (int j = num - 1; j >= 0; j--) {
            if (mapItems.get(j).getType() == BaseType.MKOLUpdateElement) {
                MKOLUpdateElement updateElement = (MKOLUpdateElement) mapItems.get(j).getData();

                if (updateElement.cityID == record.cityID) {
                    isNewCity = false;
                    if (updateElement.ratio < 100) {
                        offlineMap.start(record.cityID);
                    }

                }

            } else if (mapItems.get(j).getType() == BaseType.MKOLSearchRecord) {
                if (((MKOLSearchRecord) mapItems.get(j).getData()).cityID == record.cityID) {
                    mapItems.get(j).setDownState(DownState.downloading);
                    adapter.notifyItemChanged(j);

                }
            }
        }

        if (isNewCity) {
            MKOLUpdateElement updateElement = new MKOLUpdateElement();
            updateElement.size = record.size;
            updateElement.update = false;
            updateElement.cityID = record.cityID;
            updateElement.ratio = 0;
            updateElement.cityName = record.cityName;
            BaseMapBean bean = new BaseMapBean();
            bean.setType(BaseType.MKOLUpdateElement);
            bean.setData(updateElement);
            mapItems.add(bean);
            adapter.notifyItemInserted(mapItems.size() - 1);

            mRecyclerView.smoothScrollToPosition(mapItems.size() - 1);
            offlineMap.start(record.cityID);

        }
    }

    /**
     * Starts every child city of a province. Stored children are counted, with complete ones
     * counted separately and unfinished ones restarted. Children without a stored row get a
     * placeholder row appended and started, and they count as downloaded in number. The province's
     * own search row, if shown, then gets its state from the counts.
     */
    private void startProvinceDownload(MKOLSearchRecord record) {
        if (record.childCities == null) {
            return;
        }
        int hasDownNum = 0;
        int completeNum = 0;
        int index = 0;
        BaseMapBean needChangeBean = null;
        for (int i = 0; i < record.childCities.size(); i++) {
            MKOLSearchRecord childCity = record.childCities.get(i);
            boolean isNewCity = true;
            // The backward scan reassigns needChangeBean on each match, so the lowest-index search
            // row for the province is the one updated.
            for (int j = mapItems.size() - 1; j >= 0; j--) {
                if (mapItems.get(j).getType() == BaseType.MKOLUpdateElement) {

                    MKOLUpdateElement updateElement = (MKOLUpdateElement) mapItems.get(j).getData();

                    if (updateElement.cityID == childCity.cityID) {
                        isNewCity = false;
                        hasDownNum++;
                        if (updateElement.ratio >= 100) {
                            completeNum++;

                        } else {
                            offlineMap.start(childCity.cityID);
                        }

                    }


                } else if (mapItems.get(j).getType() == BaseType.MKOLSearchRecord) {
                    if (((MKOLSearchRecord) mapItems.get(j).getData()).cityID == record.cityID) {
                        needChangeBean = mapItems.get(j);
                        index = j;
                    }
                }
            }

            // The new row is counted in hasDownNum, so after the loop every child counts as
            // started. Example: 4 children with 1 complete and 3 new give hasDownNum 4 and
            // completeNum 1, so the state is downloading.
            if (isNewCity) {

                MKOLUpdateElement updateElement = new MKOLUpdateElement();
                updateElement.size = childCity.size;
                updateElement.update = false;
                updateElement.cityID = childCity.cityID;
                updateElement.ratio = 0;
                updateElement.cityName = childCity.cityName;
                BaseMapBean bean = new BaseMapBean();
                bean.setType(BaseType.MKOLUpdateElement);
                bean.setData(updateElement);
                mapItems.add(bean);
                adapter.notifyItemInserted(mapItems.size() - 1);
                mRecyclerView.smoothScrollToPosition(mapItems.size() - 1);
                offlineMap.start(childCity.cityID);

                hasDownNum++;
            }


        }

        // With no search row for this province on screen there is nothing to refresh.
        if (needChangeBean == null) {
            return;
        }
        if (hasDownNum == 0) {
            needChangeBean.setDownState(DownState.download);
        } else if (hasDownNum == record.childCities.size() && completeNum == record.childCities.size()) {
            needChangeBean.setDownState(DownState.downloaded);
        } else if (hasDownNum == record.childCities.size() && completeNum != record.childCities.size()) {
            needChangeBean.setDownState(DownState.downloading);
        }
        adapter.notifyItemChanged(index);
    }
}
