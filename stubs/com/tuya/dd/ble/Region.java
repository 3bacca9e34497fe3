/*
 * Stand-in for the device-cloud SDK's scan region: a named set of devices to range, equal by name.
 */
package com.tuya.dd.ble;

import android.os.Parcel;
import android.os.Parcelable;

public class Region implements Parcelable {
    private final String mName;

    public Region(String name) {
        mName = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Region && mName.equals(((Region) other).mName);
    }

    @Override
    public int hashCode() {
        return mName.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mName);
    }

    public static final Creator<Region> CREATOR = new Creator<Region>() {
        @Override
        public Region createFromParcel(Parcel in) {
            return new Region(in.readString());
        }

        @Override
        public Region[] newArray(int size) {
            return new Region[size];
        }
    };
}
