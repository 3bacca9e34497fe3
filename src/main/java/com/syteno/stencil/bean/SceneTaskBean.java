/*
 * Mutable task record; devId starts null until setDevId runs.
 */
package com.syteno.stencil.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A scene's task (fastjson): the device and the data points (id to value) it sets on it.
 */
public class SceneTaskBean {
    private String devId;
    /**
     * A LinkedHashMap keeps the data points in the order they were put, and getDps returns this
     * live map, so a put on it changes the task.
     */
    private Map<String, Object> dps = new LinkedHashMap<>();

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }
}
