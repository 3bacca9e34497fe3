/*
 * Shows the condition kinds while a condition is edited, relying entirely on
 * ConditionListPresenter's behaviour.
 */
package unnamed;

import android.app.Activity;

import com.syteno.stencil.view.scene.IConditionListView;

/**
 * The kinds of conditions, with the comparison a weather condition holds on its own.
 */
public class ConditionEditListPresenter extends ConditionListPresenter {

    public ConditionEditListPresenter(Activity activity, IConditionListView view) {
        super(activity, view);
    }
}
