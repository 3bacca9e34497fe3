/*
 * Stand-in for the device-cloud SDK's timer of a device or group: when it fires ("HH:mm", 24-hour),
 * on which days (loops: seven 0/1 flags from Sunday), whether it is on (status 1) and the data
 * points it sets (dps, a JSON object of id to value).
 */
package com.tuya.smart.android.device.bean;

public class AlarmTimerBean {
    private int id;
    private String time;
    private String loops;
    private int status = 1;
    private String dps;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLoops() {
        return loops;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDps() {
        return dps;
    }

    public void setDps(String dps) {
        this.dps = dps;
    }
}
