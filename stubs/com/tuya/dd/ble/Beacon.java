/*
 * Stand-in for the device-cloud SDK's beacon: one advertising device seen by a scan, its address,
 * name and the maker's data it advertises.
 */
package com.tuya.dd.ble;

import android.os.Parcel;
import android.os.Parcelable;

public class Beacon implements Parcelable {
    private final String mAddress;
    private final String mName;
    private final byte[] mData;

    public Beacon(String address, String name, byte[] data) {
        mAddress = address;
        mName = name;
        mData = data;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getName() {
        return mName;
    }

    /** The maker's advertised data: product id length, product id, then the device's uuid. */
    public byte[] getData() {
        return mData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mAddress);
        out.writeString(mName);
        out.writeByteArray(mData);
    }

    public static final Creator<Beacon> CREATOR = new Creator<Beacon>() {
        @Override
        public Beacon createFromParcel(Parcel in) {
            return new Beacon(in.readString(), in.readString(), in.createByteArray());
        }

        @Override
        public Beacon[] newArray(int size) {
            return new Beacon[size];
        }
    };
}
