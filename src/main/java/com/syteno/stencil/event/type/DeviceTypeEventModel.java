/*
 * Event model wrapping a DeviceTypeBeanWrapper that is set in the constructor and exposed only
 * through a getter.
 */
package com.syteno.stencil.event.type;

import com.syteno.stencil.bean.DeviceTypeBeanWrapper;

public class DeviceTypeEventModel {
    private DeviceTypeBeanWrapper wrapper;

    public DeviceTypeEventModel(DeviceTypeBeanWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public DeviceTypeBeanWrapper getWrapper() {
        return wrapper;
    }
}
