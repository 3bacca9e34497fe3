/*
 * Shares the screen's group with an account. Each add reads the group id from the intent and
 * passes it to the model's addShare as a one-item list, with the other two arguments null.
 */
package unnamed;

import android.app.Activity;

import com.syteno.stencil.activity.personalCenter.shared.DevShareEditActivity;
import com.syteno.stencil.view.shared.ISharedMemberAddView;

import java.util.Collections;

/**
 * Shares the screen's group (intent_groupid).
 */
public class GroupSharedMemberAddPresenter extends SharedMemberAddPresenter {

    public GroupSharedMemberAddPresenter(Activity activity, ISharedMemberAddView view) {
        super(activity, view);
    }

    @Override
    protected void addShare(String account) {
        // Read at every call; if the extra is missing, -1 is sent as is.
        long groupId = mActivity.getIntent().getLongExtra(DevShareEditActivity.INTENT_GROUPID, -1);
        mModel.addShare(account, null, Collections.singletonList(groupId), null);
    }
}
