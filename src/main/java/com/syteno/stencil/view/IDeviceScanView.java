/*
 * Callbacks for adding by ID: fill the field, updateConfirm, show or hide loading around the
 * search, then go on with the device's ID.
 */
package com.syteno.stencil.view;

/**
 * Adding a cellular device by its ID, typed or scanned.
 */
public interface IDeviceScanView {
    /** Puts the (scanned) ID in the ID field. */
    void updateUUid(String uuid);

    void updateConfirm();

    void showLoading();

    void hideLoading();

    /** The device of this ID was found and added. */
    void gotoSucc(String deviceId);
}
