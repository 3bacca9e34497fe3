/*
 * Adds nothing to UserShareEditPresenter; it only gives the received-share screen a presenter type
 * of its own.
 */
package unnamed;

import android.app.Activity;

import com.syteno.stencil.view.shared.IShareUserInfoView;

/**
 * A share the user received. The cloud answers a relation as the asking side sees it (the
 * sharer's name and account, the devices received), so the member's presenter serves as is.
 */
public class ReceivedUserShareEditPresenter extends UserShareEditPresenter {

    public ReceivedUserShareEditPresenter(Activity activity, IShareUserInfoView view) {
        super(activity, view);
    }
}
