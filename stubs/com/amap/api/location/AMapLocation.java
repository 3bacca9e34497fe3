/*
 * Stand-in for AMap's location SDK (the phone's positioning, a device): a fix in GCJ-02
 * coordinates, with its city and address; a fix the stand-in hands out is never an error.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private String mCity;
    private String mCityCode;
    private String mAddress;

    public AMapLocation(String provider) {
        super(provider);
    }

    /**
     * Always 0 here, unlike the AMap SDK, where a failed fix carries a nonzero error code.
     */
    public int getErrorCode() {
        return 0;
    }

    public String getErrorInfo() {
        return "success";
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getCityCode() {
        return mCityCode;
    }

    public void setCityCode(String cityCode) {
        mCityCode = cityCode;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }
}
