/*
 * Reuses the device share editor for a group by swapping in three things: the request key
 * "groupId", the group id from the intent, and the group's member-add screen. If the intent has no
 * group id, the id is -1.
 */
package unnamed;

import android.app.Activity;

import com.syteno.stencil.activity.personalCenter.shared.DevShareEditActivity;
import com.syteno.stencil.activity.personalCenter.shared.GroupSharedMemberAddActivity;
import com.syteno.stencil.view.shared.IDevShareEditView;

/**
 * The users the screen's group (intent_groupid) is shared with.
 */
public class GroupShareEditPresenter extends DevShareEditPresenter {

    public GroupShareEditPresenter(Activity activity, IDevShareEditView view) {
        super(activity, view);
        mKey = "groupId";
        mId = activity.getIntent().getLongExtra(DevShareEditActivity.INTENT_GROUPID, -1);
        mAddScreen = GroupSharedMemberAddActivity.class;
    }
}
