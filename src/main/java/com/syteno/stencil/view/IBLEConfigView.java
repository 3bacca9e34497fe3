/*
 * Callbacks the search screen answers: a new device list, the start and end of loading, and
 * closing with a result its caller receives.
 */
package com.syteno.stencil.view;

import android.content.Intent;

import com.tuya.ble.bean.BLEDevBean;

import java.util.List;

/**
 * The BLE search screen, as BLEConfigPresenter drives it.
 */
public interface IBLEConfigView {
    /** The devices found, named by the cloud once it has answered for them. */
    void updateList(List<BLEDevBean> beanList);

    void loadStart();

    void loadFinish();

    /** Closes the screen with this result. */
    void exit(int resultCode, Intent intent);
}
