/*
 * Carries one device type as read from the cloud. Its display field holds the pairing-tip setup
 * that the tip screens use.
 */
package com.syteno.stencil.bean;

/**
 * A kind of device the app can add: its name and icon, its pairing scheme ("ez", "gprs", "ble")
 * and the texts and pictures of its pairing tips.
 */
public class DeviceTypeBean {
    private String name;
    private String iconUrl;
    /**
     * The pairing scheme that the device type uses, such as "ez", "gprs" or "ble".
     */
    private String scheme;
    private DeviceTypeConfigBean display;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public DeviceTypeConfigBean getDisplay() {
        return display;
    }

    public void setDisplay(DeviceTypeConfigBean display) {
        this.display = display;
    }
}
