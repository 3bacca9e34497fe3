/*
 * Callbacks for the type list: show the wrapped types, show a short message, open the chosen
 * type's tip, or close the screen.
 */
package com.syteno.stencil.view;

import com.syteno.stencil.bean.DeviceTypeBeanWrapper;

import java.util.List;

/**
 * The device type list: the kinds of devices the app can add.
 */
public interface IDeviceTypeView {
    void updateTypeList(List<DeviceTypeBeanWrapper> typeBeanWrappers);

    void showToast(String msg);

    /** Opens the pairing tip of the chosen type. */
    void gotoTipActivity(DeviceTypeBeanWrapper wrapper);

    void finishActivity();
}
