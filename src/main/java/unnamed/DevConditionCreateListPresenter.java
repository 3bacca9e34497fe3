/*
 * Lists a device's data points for a new device condition, inheriting all behaviour from
 * DevConditionListPresenter.
 */
package unnamed;

import android.app.Activity;

import com.syteno.stencil.view.scene.IFuncListView;

/**
 * The data points of the device a new condition watches.
 */
public class DevConditionCreateListPresenter extends DevConditionListPresenter {

    public DevConditionCreateListPresenter(Activity activity, IFuncListView view) {
        super(activity, view);
    }
}
