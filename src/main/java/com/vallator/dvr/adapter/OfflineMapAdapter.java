/*
 * Shows a mixed list of offline-map entries in a RecyclerView: title rows, search results that can
 * be downloaded, and downloaded cities with progress, update, delete and resume actions.
 * getItemViewType turns each BaseMapBean's type into a number, which onCreateViewHolder maps to a
 * layout and holder. onBindViewHolder uses the same number to cast both the holder and the bean's
 * data. Each button stores its record or city id in the view tag and passes it to the
 * OfflineMapListener on click. The listener must be set through setListener before any click,
 * because the handlers call it without checking.
 */
package com.vallator.dvr.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.vallator.dvr.R;
import com.vallator.dvr.bean.BaseMapBean;

import java.util.ArrayList;

public class OfflineMapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OfflineMapListener listener;
    private Activity activity;
    /**
     * The caller's list is kept by reference, not copied, so the caller's later changes show once
     * a RecyclerView notify method is called.
     */
    private ArrayList<BaseMapBean> mapItems;

    public OfflineMapAdapter(Activity activity, ArrayList<BaseMapBean> mapItems) {
        this.activity = activity;
        this.mapItems = mapItems;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // These numbers must match getItemViewType: 0 is a title, 1 a search result and 2 a
        // downloaded city. Any other value falls to the null return.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(activity).inflate(R.layout.item_map_title, parent, false);
                return new TitleHolder(view);
            case 1:
                view = LayoutInflater.from(activity).inflate(R.layout.item_map_search, parent, false);
                return new SearchHolder(view);
            case 2:
                view = LayoutInflater.from(activity).inflate(R.layout.item_map_downloaded, parent, false);
                return new DownloadHolder(view);
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the item rather than read from the holder, so the casts
        // below rely on the item still having the type its holder was created for.
        switch (getItemViewType(position)) {
            case 0:
                break;
            case 1:
                SearchHolder searchHolder = (SearchHolder) holder;
                MKOLSearchRecord record = (MKOLSearchRecord) mapItems.get(position).getData();
                searchHolder.tvCityName.setText(record.cityName);
                // dataSize is treated as bytes and divided twice by 1024 to give megabytes. For
                // example, 5242880 gives "5.00MB". The 1.0f factor forces float division so the
                // fraction survives, and the decimal separator follows the default locale.
                searchHolder.tvCitySize.setText(String.format("%.2f", 1.0f * record.dataSize / 1024 / 1024) + "MB");
                // The handler reads the record back from the tag, so a recycled row always acts on
                // the record it was bound to last.
                searchHolder.tvDown.setTag(record);

                // The label and colour follow the download state. If the state matches none of the
                // three branches, a recycled row keeps its previous text and colour.
                if (mapItems.get(position).getDownState() == BaseMapBean.DownState.download) {
                    searchHolder.tvDown.setText(R.string.update_apk_download);
                    searchHolder.tvDown.setTextColor(activity.getResources().getColor(R.color.tab_text_chosen));
                }else if (mapItems.get(position).getDownState() == BaseMapBean.DownState.downloaded) {
                    searchHolder.tvDown.setText(R.string.xhf_download);
                    searchHolder.tvDown.setTextColor(activity.getResources().getColor(R.color.ijk_transparent_dark));
                }else if (mapItems.get(position).getDownState() == BaseMapBean.DownState.downloading) {
                    searchHolder.tvDown.setText(R.string.is_downloading);
                    searchHolder.tvDown.setTextColor(activity.getResources().getColor(R.color.ijk_transparent_dark));
                }
                // Every bind attaches a new click listener, replacing the one left from the row's
                // earlier use.
                searchHolder.tvDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MKOLSearchRecord searchRecord = (MKOLSearchRecord) v.getTag();
                        listener.download(searchRecord);
                    }
                });
                break;
            case 2:
                DownloadHolder downloadHolder = (DownloadHolder) holder;
                MKOLUpdateElement updateElement = (MKOLUpdateElement) mapItems.get(position).getData();
                downloadHolder.tvCityName.setText(updateElement.cityName);
                downloadHolder.tvCitySize.setText(String.format("%.2f", 1.0f * updateElement.size / 1024 / 1024) + "MB");
                // A ratio of 100 or more counts as finished, so the progress text and the resume
                // button are hidden. Below that, a ratio of 42 shows "42%" with the resume button
                // visible.
                if (updateElement.ratio >= 100) {
                    downloadHolder.tvProgess.setText("100%");
                    downloadHolder.tvProgess.setVisibility(View.GONE);
                    downloadHolder.tvContinueDownload.setVisibility(View.GONE);
                } else {
                    downloadHolder.tvProgess.setText(updateElement.ratio + "%");
                    downloadHolder.tvProgess.setVisibility(View.VISIBLE);
                    downloadHolder.tvContinueDownload.setVisibility(View.VISIBLE);
                }
                if (updateElement.update) {
                    downloadHolder.tvUpdate.setVisibility(View.VISIBLE);
                } else {
                    downloadHolder.tvUpdate.setVisibility(View.GONE);
                }
                downloadHolder.tvDelete.setTag(updateElement);
                downloadHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MKOLUpdateElement updateElement = (MKOLUpdateElement) v.getTag();
                        listener.delete(updateElement);
                    }
                });
                // The update button carries only the city id, boxed as an Integer in the tag and
                // unboxed by the cast in its handler.
                downloadHolder.tvUpdate.setTag(updateElement.cityID);
                downloadHolder.tvUpdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int cityId = (int) v.getTag();
                        listener.update(cityId);
                    }
                });
                downloadHolder.tvContinueDownload.setTag(updateElement);
                downloadHolder.tvContinueDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MKOLUpdateElement updateElement = (MKOLUpdateElement) v.getTag();
                        listener.continueDownload(updateElement);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mapItems.get(position).getType() == BaseMapBean.BaseType.MapTitle) {
            return 0;
        } else if (mapItems.get(position).getType() == BaseMapBean.BaseType.MKOLSearchRecord) {
            return 1;
        } else if (mapItems.get(position).getType() == BaseMapBean.BaseType.MKOLUpdateElement) {
            return 2;
        }
        // An unrecognised type falls back to 0, so that row is rendered as a title with nothing
        // bound.
        return 0;
    }


    @Override
    public int getItemCount() {
        return mapItems.size();
    }


    /**
     * onBindViewHolder sets nothing on title rows, so this holder keeps only the inflated view.
     */
    public class TitleHolder extends RecyclerView.ViewHolder {

        public TitleHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The fields are package-private so that ButterKnife.bind in the constructor can fill them
     * from the binding class in this package.
     */
    public class SearchHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_city_name)
        TextView tvCityName;
        @BindView(R.id.tv_down)
        TextView tvDown;
        @BindView(R.id.tv_city_size)
        TextView tvCitySize;

        public SearchHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class DownloadHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_city_name)
        TextView tvCityName;
        @BindView(R.id.tv_city_size)
        TextView tvCitySize;
        @BindView(R.id.tv_update)
        TextView tvUpdate;
        @BindView(R.id.tv_delete)
        TextView tvDelete;
        @BindView(R.id.tv_progess)
        TextView tvProgess;
        @BindView(R.id.tv_continue_download)
        TextView tvContinueDownload;

        public DownloadHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the row actions. download gets a search record, delete and continueDownload get a
     * downloaded element, and update gets only the city id.
     */
    public interface OfflineMapListener {
        void download(MKOLSearchRecord record);

        void delete(MKOLUpdateElement element);

        void update(int cityId);

        void continueDownload(MKOLUpdateElement element);

    }

    public OfflineMapListener getListener() {
        return listener;
    }

    public void setListener(OfflineMapListener listener) {
        this.listener = listener;
    }
}
