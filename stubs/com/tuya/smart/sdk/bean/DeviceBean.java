/*
 * Stand-in for the device-cloud SDK's device as the app sees it: the record, its product, icon,
 * whether it is online and its data points (id to value), and its product's functions (schema: one
 * object per data point: id, name, type "bool", "value" (min, max, step, unit) or "enum" (range)),
 * and, for a device paired over BLE, the address it was paired at (mac).
 */
package com.tuya.smart.sdk.bean;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.DevBean;

import java.util.List;
import java.util.Map;

public class DeviceBean extends DevBean {
    private String productId;
    private String iconUrl;
    private boolean isOnline;
    private Map<String, Object> dps;
    private List<JSONObject> schema;
    private String mac;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }

    public List<JSONObject> getSchema() {
        return schema;
    }

    public void setSchema(List<JSONObject> schema) {
        this.schema = schema;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
