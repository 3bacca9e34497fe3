/*
 * Adds nothing to ActionListPresenter; the constructor passes the screen and view straight on, so
 * all behaviour is the parent's.
 */
package unnamed;

import android.app.Activity;

import com.syteno.stencil.view.scene.IFuncListView;

/**
 * The functions of a task of the scene, with the values it sets; Done replaces the task.
 */
public class ActionEditListPresenter extends ActionListPresenter {

    public ActionEditListPresenter(Activity activity, IFuncListView view) {
        super(activity, view);
    }
}
