/*
 * Runs the device tab. loadData fetches devices, then groups, from CommonBusiness and shows them
 * in one list with groups first. selectItem turns a tap into openPanel, which requests the
 * product's language pack. It then starts the panel at once, or, when the UI package folder is
 * missing, stores a pending device and asks UiDownloadManager for the package. onEvent tracks that
 * download on the SDK bus and opens the panel on success. Icon font and language pack answers
 * reach handleMessage and are only logged.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BrowserActivity;
import com.syteno.stencil.activity.panel.TYRCTSmartPanelActivity;
import com.syteno.stencil.activity.webview.SmartDeviceActivity;
import com.syteno.stencil.event.type.UiDownloadEventModel;
import com.syteno.stencil.view.IDeviceListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The device tab's side of the app: loads the user's devices and groups, and opens the panel of
 * a tapped device (a group opens its first device's), fetching the UI package first when it is
 * not here yet. It fetches the icon font the panels read when the app has none, and a product's
 * language pack as its panel opens.
 */
public class DeviceListPresenter extends BasePresenter {
    private final Activity mActivity;
    private final IDeviceListView mView;
    private final CommonBusiness mBusiness = new CommonBusiness();
    private final IconFontModel mIconFontModel;
    private final LanguagePackModel mLanguagePackModel;
    /** The device whose panel waits for its UI package, with its group (-1 for none) and title. */
    private DeviceBean mPendingDevice;
    /**
     * mPendingGroupId and mPendingTitle stay set after a download ends; only mPendingDevice marks
     * a wait.
     */
    private long mPendingGroupId;
    private String mPendingTitle;

    public DeviceListPresenter(Activity activity, IDeviceListView view) {
        mActivity = activity;
        mView = view;
        mIconFontModel = new IconFontModel(activity, mHandler);
        mLanguagePackModel = new LanguagePackModel(activity, mHandler);
        TuyaSdk.getEventBus().register(this);
        // The font is fetched only when its file is missing, checked each time this presenter is
        // created.
        if (!new File(FilePaths.getFontPath()).exists()) {
            mIconFontModel.fetchTtfIcon();
        }
    }

    /** Whether the list is the demo centre's instead of the user's own. */
    protected boolean isDemo() {
        // Always false here; returning true loads demo data and opens panels as virtual devices.
        return false;
    }

    /** The screen that asks for UI downloads (UiDownloadTag's from): 1 the device tab, 2 the demo centre. */
    private int from() {
        return isDemo() ? 2 : 1;
    }

    /** Loads the devices, then the groups, and shows the groups first. */
    public void loadData() {
        mView.loadStart();
        mBusiness.getDeviceList(isDemo(), new ListListener() {
            @Override
            public void onSuccess(BusinessResponse response, final String devices, String apiName) {
                // The groups request starts only after the devices arrive, so a device failure
                // skips it.
                mBusiness.getGroupList(isDemo(), new ListListener() {
                    @Override
                    public void onSuccess(BusinessResponse response, String groups, String apiName) {
                        // Groups come first, then devices, in one list of mixed types that
                        // selectItem later tells apart by type.
                        List<Object> items = new ArrayList<Object>(JSON.parseArray(groups, GroupBean.class));
                        items.addAll(JSON.parseArray(devices, DeviceBean.class));
                        mView.updateDeviceList(items);
                        mView.loadFinish();
                    }
                });
            }
        });
    }

    private abstract class ListListener implements Business.ResultListener<String> {
        @Override
        public void onFailure(BusinessResponse response, String result, String apiName) {
            // Either request failing ends the loading state and shows the cloud's error; nothing
            // from a partial load is shown.
            mView.loadFinish();
            ToastHelper.showToast(mActivity, response.getErrorMsg());
        }
    }

    public void selectItem(Object item) {
        if (item instanceof GroupBean) {
            GroupBean group = (GroupBean) item;
            List<String> devIds = group.getDevIds();
            // A group opens its first device's panel. Null ids, an empty list, or a device unknown
            // to the SDK give a system error toast instead.
            DeviceBean device = devIds == null || devIds.isEmpty() ? null : TuyaUser.getDeviceInstance().getDev(devIds.get(0));
            if (device == null) {
                ToastHelper.showToast(mActivity, R.string.system_error);
            } else {
                openPanel(device, group.getId(), group.getName());
            }
        } else {
            DeviceBean device = (DeviceBean) item;
            // A single device passes -1 as its group.
            openPanel(device, -1, device.getName());
        }
    }

    private void openPanel(DeviceBean device, long groupId, String title) {
        // The language pack is requested on every open, whether or not the UI is already present;
        // its answer is only logged.
        mLanguagePackModel.fetchLanguagePack(device.getProductId(), System.currentTimeMillis(), groupId);
        // An existing folder means the package was unpacked before, so the panel opens without a
        // download.
        if (new File(uiPath(device)).isDirectory()) {
            startPanel(device, groupId, title);
            return;
        }
        // Only one download is awaited at a time: a second tap while waiting replaces the pending
        // device, and events from the first download are then ignored.
        mPendingDevice = device;
        mPendingGroupId = groupId;
        mPendingTitle = title;
        LoadingDialogHelper.show(mActivity, R.string.loading);
        UiDownloadManager.getInstance().downloadDevUi(device, groupId, from());
    }

    private static boolean isRN(DeviceBean device) {
        return TextUtils.equals("RN", device.getUiType());
    }

    /** Where the device's UI package is unpacked: its folder is named by the device's ui (uiId_version). */
    private static String uiPath(DeviceBean device) {
        // e.g. an RN device with ui "x_2" maps to the RN unzip path plus "/x_2"; other devices use
        // FullScreenUtil's path.
        return (isRN(device) ? FilePaths.getRnUnzipPath() : FullScreenUtil.getUnzipPath())
                + File.separator + device.getUi();
    }

    private void startPanel(DeviceBean device, long groupId, String title) {
        String uiPath = uiPath(device);
        Intent intent;
        if (isRN(device)) {
            intent = new Intent(mActivity, TYRCTSmartPanelActivity.class);
            intent.putExtra(TYRCTSmartPanelActivity.EXTRA_DEVID, device.getDevId());
            // The device id also fills the gateway-id slot.
            intent.putExtra(TYRCTSmartPanelActivity.EXTRA_GWID, device.getDevId());
            intent.putExtra(TYRCTSmartPanelActivity.EXTRA_UIPATH, uiPath);
            intent.putExtra(TYRCTSmartPanelActivity.EXTRA_BLE_ADDRESS, device.getMac());
            // Demo panels are opened as virtual devices.
            intent.putExtra(TYRCTSmartPanelActivity.EXTRA_IS_VDEVICE,
                    isDemo() ? TYRCTSmartPanelActivity.VALUE_IS_VDEVICE : TYRCTSmartPanelActivity.VALUE_IS_NOT_VDEVICE);
        } else {
            intent = new Intent(mActivity, SmartDeviceActivity.class);
            // A web panel loads the package's index.html as a file URI.
            intent.putExtra(BrowserActivity.EXTRA_URI, Uri.fromFile(new File(uiPath, "index.html")).toString());
            intent.putExtra(BrowserActivity.EXTRA_TITLE, title);
            intent.putExtra(BrowserActivity.EXTRA_TOOLBAR, true);
            intent.putExtra(BrowserActivity.EXTRA_LOGIN, true);
            intent.putExtra("devId", device.getDevId());
        }
        // Both panel kinds get the group id, -1 for a single device.
        intent.putExtra("groupId", groupId);
        ActivityNavigator.startActivity(mActivity, intent, 0, false);
    }

    /** A UI download's progress or end; only the one this screen waits for counts. */
    public void onEvent(UiDownloadEventModel event) {
        UiDownloadManager.UiDownloadTag tag = event.getTag();
        // An event is ignored unless a panel is waiting and the event comes from this screen's
        // kind, tab or demo. It must also match the pending device by id when its type is 1, or
        // the pending group id otherwise.
        if (mPendingDevice == null || tag.getFrom() != from() || (tag.getType() == 1
                ? !mPendingDevice.getDevId().equals(tag.getDevId()) : tag.getGroupId() != mPendingGroupId)) {
            return;
        }
        if (event.getStatus() == UiDownloadEventModel.PROGRESS) {
            // Progress refreshes the loading dialog with the percentage and keeps waiting.
            LoadingDialogHelper.show(mActivity, null, event.getProgress() + "%");
            return;
        }
        LoadingDialogHelper.dismiss();
        DeviceBean device = mPendingDevice;
        // The pending device is cleared before the panel opens, so a repeated end event cannot
        // open it twice.
        mPendingDevice = null;
        if (event.getStatus() == UiDownloadEventModel.SUCCESS) {
            // The group and title saved alongside the device are used here.
            startPanel(device, mPendingGroupId, mPendingTitle);
        } else {
            ToastHelper.showToast(mActivity, event.getErrorMsg());
        }
    }

    /** The icon font's and language packs' answers: a failure is logged, the panels open anyway. */
    @Override
    public boolean handleMessage(Message msg) {
        // Every message is treated as an icon font or language pack result, and only errors are
        // logged.
        if (((Result) msg.obj).error != null) {
            LogUtil.error("DeviceListPresenter", ((Result) msg.obj).error);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        mBusiness.onDestroy();
        mIconFontModel.onDestroy();
        mLanguagePackModel.onDestroy();
    }
}
