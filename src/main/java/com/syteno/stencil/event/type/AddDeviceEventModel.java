/*
 * Event model holding a CommonDeviceBean that is set in the constructor and only read back.
 */
package com.syteno.stencil.event.type;

import com.syteno.stencil.bean.CommonDeviceBean;

/**
 * An typical EventModel
 *
 */
public class AddDeviceEventModel {
    private CommonDeviceBean bean;

    public AddDeviceEventModel(CommonDeviceBean bean) {
        this.bean = bean;
    }

    public CommonDeviceBean getBean() {
        return bean;
    }

}
