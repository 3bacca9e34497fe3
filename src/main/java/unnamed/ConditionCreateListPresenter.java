/*
 * Shows the condition kinds for a new condition, using ConditionListPresenter's behaviour without
 * change.
 */
package unnamed;

import android.app.Activity;

import com.syteno.stencil.view.scene.IConditionListView;

/**
 * The kinds of a new condition.
 */
public class ConditionCreateListPresenter extends ConditionListPresenter {

    public ConditionCreateListPresenter(Activity activity, IConditionListView view) {
        super(activity, view);
    }
}
