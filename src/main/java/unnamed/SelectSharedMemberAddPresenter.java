/*
 * Reads the ids and the flag that SelectShareDevsPresenter.shareToSelected put into this screen's
 * intent, and asks ShareModel to share them with the account. The intent must carry the group
 * list, even if it is empty, and every entry must parse as a long.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.syteno.stencil.activity.personalCenter.shared.SelectSharedMemberAddActivity;
import com.syteno.stencil.view.shared.ISharedMemberAddView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares the devices and groups ticked on the select screen, with its "share new devices".
 */
public class SelectSharedMemberAddPresenter extends SharedMemberAddPresenter {

    public SelectSharedMemberAddPresenter(Activity activity, ISharedMemberAddView view) {
        super(activity, view);
    }

    @Override
    protected void addShare(String account) {
        Intent intent = mActivity.getIntent();
        List<Long> groupIds = new ArrayList<>();
        for (String groupId : intent.getStringArrayListExtra(SelectSharedMemberAddActivity.INTENT_GROUPIDS)) {
            groupIds.add(Long.valueOf(groupId));
        }
        mModel.addShare(account, intent.getStringArrayListExtra(SelectSharedMemberAddActivity.INTENT_DEVIDS),
                groupIds, intent.getBooleanExtra(SelectSharedMemberAddActivity.INTENT_SHARE_FUTURE, true));
    }
}
