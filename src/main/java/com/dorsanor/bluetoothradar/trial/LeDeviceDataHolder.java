package com.dorsanor.bluetoothradar.trial;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorsanor.lib.ble.BleDevice;

/**
 * A device found by a scan or added by address, with its last RSSI and, for a beacon, what its
 * advertisement parsed to. The parcel carries the device and the RSSI.
 */
public class LeDeviceDataHolder implements Parcelable {
    public static final Parcelable.Creator CREATOR = new LeDeviceDataHolderCreator();

    BluetoothDevice bluetoothDevice = null;
    int rssi = 0;
    BleDevice bleDevice = null;

    LeDeviceDataHolder(BluetoothDevice bluetoothDevice, int rssi) {
        this.bluetoothDevice = bluetoothDevice;
        this.rssi = rssi;
    }

    LeDeviceDataHolder(Parcel parcel) {
        bluetoothDevice = parcel.readParcelable(BluetoothDevice.class.getClassLoader());
        rssi = parcel.readInt();
    }

    /**
     * The advertised name, or the address for a device that has none.
     */
    String getName() {
        String name = bluetoothDevice.getName();
        return name != null ? name : bluetoothDevice.getAddress();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(bluetoothDevice, flags);
        dest.writeInt(rssi);
    }
}
