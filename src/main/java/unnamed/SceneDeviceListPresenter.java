/*
 * Base of the scene device pickers. loadDevices asks SceneModel for the user's devices, and the
 * reply reaches handleMessage on mHandler, which rebuilds mDevices and shows the list. Subclasses
 * turn a tapped position into their next screen through chooseDevice. The presenter stays
 * registered on the SDK event bus from construction until onDestroy, and a PageCloseEventModel
 * finishes its activity.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.SceneDevBean;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.view.scene.ISceneDeviceListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's devices to choose one for a scene; the screen closes when the scene's screens after
 * it are done (EventSender.closeBeforeActivity).
 */
public abstract class SceneDeviceListPresenter extends BasePresenter implements PageCloseEvent {
    protected final Activity mActivity;
    private final ISceneDeviceListView mView;
    private final SceneModel mModel;
    /** The devices in the order of the list's rows. */
    protected final List<SceneDevBean> mDevices = new ArrayList<>();

    public SceneDeviceListPresenter(Activity activity, ISceneDeviceListView view) {
        mActivity = activity;
        mView = view;
        mModel = new SceneModel(activity, mHandler);
        // Registering in the constructor means page-close events are heard from the start;
        // onDestroy ends the registration.
        TuyaSdk.getEventBus().register(this);
    }

    public void loadDevices() {
        mView.loadStart();
        mModel.getDevList();
    }

    /** The device of the row at this position was chosen. */
    public abstract void chooseDevice(int position);

    @Override
    public void onEvent(PageCloseEventModel model) {
        mActivity.finish();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        Result result = (Result) msg.obj;
        // loadFinish runs before the error check, so the loading state also ends on failure.
        mView.loadFinish();
        if (result.errorCode != null) {
            ToastHelper.showToast(mActivity, result.error);
            return true;
        }
        // Cleared first, so a reload replaces the rows instead of appending to them.
        mDevices.clear();
        for (DeviceBean device : (List<DeviceBean>) result.obj) {
            // Keeps only each device's id, name and icon.
            mDevices.add(new SceneDevBean(device.getDevId(), device.getName(), device.getIconUrl()));
        }
        mView.updateList(mDevices);
        return true;
    }

    @Override
    public void onDestroy() {
        // Ends the bus registration made in the constructor, before the model is released.
        TuyaSdk.getEventBus().unregister(this);
        mModel.onDestroy();
        super.onDestroy();
    }
}
