/*
 * loadData asks ShareModel for the user's devices and groups, and handleMessage hands the list to
 * the view. The view's ticks are written into the beans themselves through setDevChecked.
 * shareToSelected then reads those ticks, splits them into device ids and group ids, and passes
 * them with the share-future flag as extras to SelectSharedMemberAddActivity, whose presenter
 * reads them back. The presenter is on the SDK's event bus from construction until onDestroy, so
 * onEvent can take the setting screen's answer.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.syteno.stencil.activity.personalCenter.shared.SelectSharedMemberAddActivity;
import com.syteno.stencil.activity.personalCenter.shared.ShareSettingActivity;
import com.syteno.stencil.bean.share.ShareDevsFacadeBean;
import com.syteno.stencil.event.type.ShareNewEventModel;
import com.syteno.stencil.view.shared.ISelectShareDevsView;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's own devices and groups to tick, and hands the ticked ones on to the screen
 * that takes the member's account. "Share new devices" is set on the share setting screen, whose
 * answer comes back as a ShareNewEventModel.
 */
public class SelectShareDevsPresenter extends BasePresenter {
    protected final Activity mActivity;
    private final ISelectShareDevsView mView;
    protected final ShareModel mModel;

    public SelectShareDevsPresenter(Activity activity, ISelectShareDevsView view) {
        mActivity = activity;
        mView = view;
        mModel = new ShareModel(activity, mHandler);
        TuyaSdk.getEventBus().register(this);
    }

    public void loadData() {
        mModel.loadDevices();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        Result result = (Result) msg.obj;
        // An error from any request only shows a toast. Only a WHAT_DEVICES success updates the
        // list.
        if (result.errorCode != null) {
            ToastHelper.showToast(mActivity, result.error);
        } else if (msg.what == ShareModel.WHAT_DEVICES) {
            mView.updateShareDevsList((List<ShareDevsFacadeBean>) result.obj);
        }
        return true;
    }

    public void setDevChecked(ShareDevsFacadeBean bean, boolean checked) {
        // The tick is stored in the bean, so the lists passed to hasSelectedDevs and
        // shareToSelected must hold the same objects the view shows.
        bean.setChecked(checked);
    }

    public boolean hasSelectedDevs(List<ShareDevsFacadeBean> beans) {
        for (ShareDevsFacadeBean bean : beans) {
            // Returns at the first ticked bean. An empty list gives false.
            if (bean.isChecked()) {
                return true;
            }
        }
        return false;
    }

    public void shareToSelected(List<ShareDevsFacadeBean> beans, boolean shareFuture) {
        ArrayList<String> devIds = new ArrayList<>();
        ArrayList<String> groupIds = new ArrayList<>();
        for (ShareDevsFacadeBean bean : beans) {
            if (bean.isChecked()) {
                (bean.isGroup() ? groupIds : devIds).add(bean.getId());
            }
        }
        Intent intent = new Intent(mActivity, SelectSharedMemberAddActivity.class);
        intent.putStringArrayListExtra(SelectSharedMemberAddActivity.INTENT_DEVIDS, devIds);
        intent.putStringArrayListExtra(SelectSharedMemberAddActivity.INTENT_GROUPIDS, groupIds);
        intent.putExtra(SelectSharedMemberAddActivity.INTENT_SHARE_FUTURE, shareFuture);
        ActivityNavigator.startActivity(mActivity, intent, 0, false);
    }

    /** Opens the share setting with "share new devices" as it is now. */
    public void setShareFuture(boolean shareFuture) {
        ActivityNavigator.startActivity(mActivity, shareSettingIntent(shareFuture), 0, false);
    }

    protected Intent shareSettingIntent(boolean shareFuture) {
        // Builds the intent that setShareFuture opens; a subclass may override it to change that
        // intent.
        return new Intent(mActivity, ShareSettingActivity.class)
                .putExtra(ShareSettingActivity.INTENT_SHARE_NEW_SHARE, shareFuture);
    }

    public void onEvent(ShareNewEventModel event) {
        // Only the view is updated. The flag reaches a share later through the shareFuture
        // argument of shareToSelected.
        mView.setShareNew(event.isShareNew());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        mModel.onDestroy();
    }
}
