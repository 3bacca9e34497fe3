/*
 * Stand-in for the device-cloud SDK's location module: a position (GPS coordinates) and its city.
 */
package com.tuya.smart.location.bean;

public class LocationBean {
    private String cityCode;
    private String cityName;
    private String address;
    private double lat;
    private double lon;

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
