/*
 * Stand-in for the device-cloud SDK's user a device or group is shared with: the share
 * relation's id, the name the owner gives the user and the user's account.
 */
package com.tuya.smart.sdk.bean;

public class DevShareUserBean {
    private long id;
    private String name;
    private String mobile;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
