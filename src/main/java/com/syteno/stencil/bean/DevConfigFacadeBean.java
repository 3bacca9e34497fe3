/*
 * Carries a newly added device for the success list: devId is fixed at construction, and only the
 * name can change afterwards.
 */
package com.syteno.stencil.bean;

/**
 * A device added by pairing, as the success list shows it.
 */
public class DevConfigFacadeBean {
    private String devId;
    private String name;

    public DevConfigFacadeBean(String devId, String name) {
        this.devId = devId;
        this.name = name;
    }

    public String getDevId() {
        return devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
