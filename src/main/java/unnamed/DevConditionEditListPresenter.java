/*
 * Lists a device condition's data points for editing, inheriting everything from
 * DevConditionListPresenter, which marks the point already watched.
 */
package unnamed;

import android.app.Activity;

import com.syteno.stencil.view.scene.IFuncListView;

/**
 * The data points of a device condition's device, with the comparison it holds.
 */
public class DevConditionEditListPresenter extends DevConditionListPresenter {

    public DevConditionEditListPresenter(Activity activity, IFuncListView view) {
        super(activity, view);
    }
}
