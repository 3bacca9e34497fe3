/*
 * Stand-in for the device-cloud SDK's log record of a slow UI package download.
 */
package com.tuya.smart.android.common.log;

public class LogUiDownloadTimeBean {
    public int elapsed_time;
    public String network_type;
    public String uiid;

    public void setElapsed_time(int elapsedTime) {
        elapsed_time = elapsedTime;
    }

    public void setNetwork_type(String networkType) {
        network_type = networkType;
    }

    public void setUiid(String uiid) {
        this.uiid = uiid;
    }
}
