/*
 * Adds nothing to ActionListPresenter; the constructor passes the screen and view straight on, so
 * all behaviour is the parent's.
 */
package unnamed;

import android.app.Activity;

import com.syteno.stencil.view.scene.IFuncListView;

/**
 * The functions of a new task's device; the task starts with no values.
 */
public class ActionCreateListPresenter extends ActionListPresenter {

    public ActionCreateListPresenter(Activity activity, IFuncListView view) {
        super(activity, view);
    }
}
