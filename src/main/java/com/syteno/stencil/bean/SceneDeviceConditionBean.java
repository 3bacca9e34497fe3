/*
 * The device and its texts are fixed by the constructor, while status stays mutable, so a row can
 * change its status without being rebuilt.
 */
package com.syteno.stencil.bean;

/**
 * What a device row of a scene shows, for a task or a condition: the device's icon and name (title),
 * what is set or watched (subTitle), and a status.
 */
public class SceneDeviceConditionBean {
    private final String devId;
    private final String title;
    private final String subTitle;
    private final String iconUrl;
    /**
     * The only mutable field; it is null until setStatus runs, so readers must allow for a row
     * that has no status yet.
     */
    private String status;

    public SceneDeviceConditionBean(String devId, String title, String subTitle, String iconUrl) {
        this.devId = devId;
        this.title = title;
        this.subTitle = subTitle;
        this.iconUrl = iconUrl;
    }

    public String getDevId() {
        return devId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
