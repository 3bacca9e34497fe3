/*
 * Mutable event model pairing a device id with an online flag. Both are set through setters, and
 * the flag starts false.
 */
package com.syteno.stencil.event.type;

public class BLELinkEventModel {
    String devId;
    boolean isOnline;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }
}
