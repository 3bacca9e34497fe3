/*
 * Shares the intent's device with an account by sending ShareModel a list holding only that
 * device.
 */
package unnamed;

import android.app.Activity;

import com.syteno.stencil.activity.personalCenter.shared.DevShareEditActivity;
import com.syteno.stencil.view.shared.ISharedMemberAddView;

import java.util.Collections;

/**
 * Shares the screen's device (intent_devid).
 */
public class DevSharedMemberAddPresenter extends SharedMemberAddPresenter {

    public DevSharedMemberAddPresenter(Activity activity, ISharedMemberAddView view) {
        super(activity, view);
    }

    @Override
    protected void addShare(String account) {
        String devId = mActivity.getIntent().getStringExtra(DevShareEditActivity.INTENT_DEVID);
        // The last two arguments are null; only the device list is filled.
        mModel.addShare(account, Collections.singletonList(devId), null, null);
    }
}
