/*
 * Adds to IView a redraw of the mixed list, framed by calls marking the start and end of a load.
 */
package com.syteno.stencil.view;

import com.tuya.smart.android.mvp.view.IView;

import java.util.List;

/**
 * A list of devices and groups that loads from the cloud.
 */
public interface IDeviceListView extends IView {

    /** The groups (GroupBean) and devices (DeviceBean) to show. */
    void updateDeviceList(List<Object> myDevices);

    void loadStart();

    void loadFinish();
}
