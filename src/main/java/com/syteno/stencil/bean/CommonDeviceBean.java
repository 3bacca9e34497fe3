/*
 * Carries a device's id and name as read from the cloud.
 */
package com.syteno.stencil.bean;

/**
 * A device the cloud found by its ID.
 */
public class CommonDeviceBean {
    private String devId;
    private String name;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
