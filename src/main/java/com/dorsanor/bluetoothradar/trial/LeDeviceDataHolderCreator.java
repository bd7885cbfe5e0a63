package com.dorsanor.bluetoothradar.trial;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds LeDeviceDataHolder objects from a Parcel through its Parcel constructor, which must
 * read values in the order they were written.
 */
class LeDeviceDataHolderCreator implements Parcelable.Creator {
    public LeDeviceDataHolder createDevice(Parcel parcel) {
        return new LeDeviceDataHolder(parcel);
    }

    /**
     * The returned array has every slot null; the framework fills it.
     */
    public LeDeviceDataHolder[] newDeviceArray(int size) {
        return new LeDeviceDataHolder[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return this.createDevice(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newDeviceArray(size);
    }

}
