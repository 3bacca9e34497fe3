/*
 * Stand-in for the device-cloud SDK's device record: its id, name and the UI package its panel
 * uses (the UI id, the panel type such as "RN" or "H5", and the release phase).
 */
package com.tuya.smart.android.device.bean;

public class DevBean {
    private String devId;
    private String name;
    private String ui;
    private String uiType;
    private String uiPhase;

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

    public String getUi() {
        return ui;
    }

    public void setUi(String ui) {
        this.ui = ui;
    }

    public String getUiType() {
        return uiType;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public String getUiPhase() {
        return uiPhase;
    }

    public void setUiPhase(String uiPhase) {
        this.uiPhase = uiPhase;
    }
}
