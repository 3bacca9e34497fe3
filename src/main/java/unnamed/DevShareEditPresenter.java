/*
 * Manages the share list for the device id in the intent. loadShareUsers asks ShareModel, whose
 * answers come to handleMessage through the shared handler. A removal from the long-press menu
 * leads to a reload, and so does an addition on the add screen, which arrives as a
 * ShareAddedEventModel on the SDK bus. mKey, mId and mAddScreen are protected so a subclass can
 * point the same flow at another kind of share.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.syteno.stencil.R;
import com.syteno.stencil.activity.personalCenter.shared.DevShareEditActivity;
import com.syteno.stencil.activity.personalCenter.shared.DevSharedMemberAddActivity;
import com.syteno.stencil.event.type.ShareAddedEventModel;
import com.syteno.stencil.view.shared.IDevShareEditView;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DevShareUserBean;

import java.util.List;

/**
 * The users the screen's device (intent_devid) is shared with: remove one, or add one on the
 * member add screen, after which the list loads again.
 */
public class DevShareEditPresenter extends BasePresenter {
    protected final Activity mActivity;
    private final IDevShareEditView mView;
    private final ShareModel mModel;
    /** What is shared, as the cloud names it ("devId" or "groupId"), and its id. */
    protected String mKey = "devId";
    protected Object mId;
    /** The screen that adds a user. */
    protected Class<? extends Activity> mAddScreen = DevSharedMemberAddActivity.class;

    public DevShareEditPresenter(Activity activity, IDevShareEditView view) {
        mActivity = activity;
        mView = view;
        mModel = new ShareModel(activity, mHandler);
        mId = activity.getIntent().getStringExtra(DevShareEditActivity.INTENT_DEVID);
        TuyaSdk.getEventBus().register(this);
    }

    public void loadShareUsers() {
        mModel.queryShareUsers(mKey, mId);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        Result result = (Result) msg.obj;
        // An error from either request is shown, and the list stays as it was.
        if (result.errorCode != null) {
            ToastHelper.showToast(mActivity, result.error);
        } else if (msg.what == ShareModel.WHAT_SHARE_USERS) {
            mView.updateShareList((List<DevShareUserBean>) result.obj);
        } else if (msg.what == ShareModel.WHAT_REMOVE) {
            // A removal is confirmed by reloading the whole list rather than editing it locally.
            loadShareUsers();
        }
        return true;
    }

    /** The user's menu, by the row: remove the share. */
    public void showLongClickMenu(View v, final DevShareUserBean user) {
        PopupMenu menu = new PopupMenu(mActivity, v);
        // The menu has only one item, so any click removes the share.
        menu.getMenu().add(R.string.ty_share_remove);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The removal names the user id together with the same key and id the list was
                // loaded with.
                mModel.removeShare(user.getId(), mKey, mId);
                return true;
            }
        });
        menu.show();
    }

    /** Opens the member add screen with this screen's extras (the device or group). */
    public void addShare() {
        // Copying all extras carries the device id, or whatever id a subclass's screen received,
        // to the add screen.
        Intent intent = new Intent(mActivity, mAddScreen).putExtras(mActivity.getIntent());
        ActivityNavigator.startActivity(mActivity, intent, 0, false);
    }

    public void onEvent(ShareAddedEventModel event) {
        // Reloads after any share-added event, without checking which device it concerned.
        loadShareUsers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        mModel.onDestroy();
    }
}
