/*
 * Shows Wi-Fi devices by their SSID in a RecyclerView and passes row taps to a listener along with
 * the row position and the device. The list given to the constructor is the one shown. Every
 * method that changes the devices edits that list in place, so the caller's list changes too.
 */
package com.vallator.dvr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallator.dvr.R;

import dvr.oneed.com.ait_wifi_lib.bean.Device;

import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Device> devices;
    private OnItemClickListener itemClickListener;

    /**
     * Swaps in the given devices and redraws all rows. The list is cleared before the copy, so
     * passing the adapter's own list here leaves it empty.
     */
    public void replaceDevices(List<Device> devices) {
        this.devices.clear();
        this.devices.addAll(devices);
        this.notifyDataSetChanged();
    }

    public DeviceAdapter(List<Device> devices, Context conttext) {
        this.devices = devices;
        this.context = conttext;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final Device device = getDevice(position);
        DeviceViewHolder holder = (DeviceViewHolder) viewHolder;
        holder.nameText.setText(device.getSsid());
        // The handler keeps the position and device from this bind. When no listener is set, a tap
        // does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position, device);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context and attachToRoot false, so the RecyclerView attaches
        // the row itself.
        return new DeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.select_dvr_item, parent, false));
    }

    private Device getDevice(int position) {
        return devices.get(position);
    }

    public void addDevice(Device device) {
        devices.add(device);
        notifyDataSetChanged();
    }

    /**
     * Only empties the list. The rows are not redrawn until a later call that notifies, such as
     * addDevice or addDevices.
     */
    public void clearDevices() {
        this.devices.clear();
    }

    public void addDevices(List<Device> devices) {
        this.devices.addAll(devices);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView nameText;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameText = (TextView) itemView.findViewById(R.id.dvr_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, Device device);
    }
}
