/*
 * Reuses EzTipActivity's tip page and result handling, but its button opens DeviceScanActivity for
 * ID entry under request 811, so that screen's results go through the inherited 811 branch.
 */
package com.syteno.stencil.activity.addDevice;

import android.content.Intent;

import unnamed.EventTracker;
import unnamed.ActivityNavigator;

public class GPRSTipActivity extends EzTipActivity {
    private static String TAG = "GPRSTipActivity";

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void gotoNextActivity() {
        EventTracker.track(this, "event_add_device_ez_btn");
        Intent intent = new Intent(this, DeviceScanActivity.class);
        ActivityNavigator.startForResult(this, intent, 811, 0, false);
    }

    @Override
    protected void initMenu() {

    }

}
