package com.dorsanor.bluetoothradar.trial;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Lists the devices on the radar, a row each; a row tap selects that device.
 */
class DeviceListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    final BtRadarMain main;

    /**
     * A copy, so a scan that changes its own list off the UI thread does not change the rows
     * under the ListView.
     */
    private ArrayList devices = new ArrayList();

    DeviceListAdapter(BtRadarMain parent) {
        main = parent;
    }

    void setDevices(ArrayList devices) {
        this.devices = new ArrayList(devices);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(main).inflate(R.layout.device_list_row, parent, false);

            holder = new DeviceViewHolder(this);
            holder.nameText = convertView.findViewById(R.id.deviceName);
            holder.addressText = convertView.findViewById(R.id.deviceAddress);
            holder.rssiText = convertView.findViewById(R.id.deviceRssi);
            holder.distanceText = convertView.findViewById(R.id.deviceDistance);
            holder.statusText = convertView.findViewById(R.id.deviceStatus);
            convertView.setTag(holder);
        } else {
            holder = (DeviceViewHolder) convertView.getTag();
        }

        LeDeviceDataHolder device = (LeDeviceDataHolder) devices.get(position);

        holder.nameText.setText(device.getName());
        holder.addressText.setText(device.bluetoothDevice.getAddress());
        holder.rssiText.setText(main.getString(R.string.str_rssi_value, device.rssi));
        // Free-space estimate from a beacon's usual -59 dBm at one metre.
        holder.distanceText.setText(main.getString(R.string.str_distance_value, Math.pow(10, (-59 - device.rssi) / 20.0)));
        holder.statusText.setText(device.bleDevice != null ? device.bleDevice.getId() : "");

        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        main.selectDevice((LeDeviceDataHolder) devices.get(position));
    }
}
