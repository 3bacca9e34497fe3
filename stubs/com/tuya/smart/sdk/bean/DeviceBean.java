/*
 * Stand-in for the device-cloud SDK's device as the app sees it: the record, its product, icon,
 * whether it is online and its data points (id to value).
 */
package com.tuya.smart.sdk.bean;

import com.tuya.smart.android.device.bean.DevBean;

import java.util.Map;

public class DeviceBean extends DevBean {
    private String productId;
    private String iconUrl;
    private boolean isOnline;
    private Map<String, Object> dps;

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

    /** The product's data points (a JSON array: id, code, name, type and range of each). */
    private String schema;

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }
}
