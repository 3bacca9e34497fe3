/*
 * Holds one device type as a row of the type list; the type is fixed at construction.
 */
package com.syteno.stencil.bean;

/**
 * A row of the device type list: the type as the cloud describes it.
 */
public class DeviceTypeBeanWrapper {
    private final DeviceTypeBean typeBean;

    public DeviceTypeBeanWrapper(DeviceTypeBean typeBean) {
        this.typeBean = typeBean;
    }

    public DeviceTypeBean getTypeBean() {
        return typeBean;
    }
}
