/*
 * Reuses DeviceListPresenter with isDemo() returning true and calls loadData() in the constructor,
 * after the superclass has finished its own setup, so the list starts loading at once.
 */
package unnamed;

import android.app.Activity;

import com.syteno.stencil.view.ITasteCenterView;

/**
 * The demo-device centre's side of the app: the cloud's demo devices and groups, loaded as soon
 * as it is made; a tap opens the panel as on the device tab.
 */
public class TasteCenterPresenter extends DeviceListPresenter {

    public TasteCenterPresenter(Activity activity, ITasteCenterView view) {
        super(activity, view);
        loadData();
    }

    @Override
    protected boolean isDemo() {
        return true;
    }
}
