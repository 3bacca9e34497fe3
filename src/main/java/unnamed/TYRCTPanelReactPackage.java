/*
 * Bridges one device's React Native panel to the app through a single module and an event channel.
 * The constructor decides from the intent's BLE address whether a BLE device exists and wires its
 * listener; createNativeModules then stores the React context that emit needs, and release clears
 * it and tears down the BLE device. Events from the device listener and updateTitle all pass
 * through emit, which drops them while no context is held. The order is constructor,
 * createNativeModules, then any number of events, and release last.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.syteno.stencil.activity.panel.PanelMoreActivity;
import com.syteno.stencil.activity.panel.TYRCTSmartPanelActivity;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The native side of one device's panel: the module TYRCTPanelManager, which tells the panel its
 * device and opens its "more" screen, and the events the app sends the panel (a new title).
 * A panel opened with a BLE address controls its device over BLE: the module publishes the
 * panel's data points, and the device's updates and online state reach the panel as events.
 */
public class TYRCTPanelReactPackage implements ReactPackage {
    private final Activity mActivity;
    private final String mDevId;
    /**
     * Set by createNativeModules and cleared by release; while it is null, emit drops events, so
     * anything sent before the bridge asks for modules or after release is lost.
     */
    private ReactApplicationContext mReactContext;
    /** The BLE device the panel controls, or null when the panel has no BLE address. */
    private final ITuyaDevice mBleDevice;

    public TYRCTPanelReactPackage(Activity activity, String devId) {
        mActivity = activity;
        mDevId = devId;
        String address = activity.getIntent().getStringExtra(TYRCTSmartPanelActivity.EXTRA_BLE_ADDRESS);
        // An empty or missing address gives no BLE device; then publishDps does nothing and the
        // panel never gets dpDataChange or deviceOnlineChange.
        mBleDevice = TextUtils.isEmpty(address) ? null : new TuyaBLEDevice(activity, devId, address);
        if (mBleDevice != null) {
            // The listener is registered before any React context exists, so device updates that
            // arrive that early are silently dropped by emit.
            mBleDevice.registerDevListener(new IDevListener() {
                @Override
                public void onDpUpdate(String id, String dps) {
                    // The dps string from the device is handed to the panel unchanged as the
                    // event's payload.
                    emit("dpDataChange", dps);
                }

                @Override
                public void onNetworkStatusChanged(String id, boolean online) {
                    // The boolean goes to the panel as the payload; the device id is not sent with
                    // either event.
                    emit("deviceOnlineChange", online);
                }
            });
        }
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each new context replaces the previous one, so events always go to the latest bridge.
        mReactContext = reactContext;
        return Collections.<NativeModule>singletonList(new ReactContextBaseJavaModule(reactContext) {
            @Override
            public String getName() {
                return "TYRCTPanelManager";
            }

            @Override
            public Map<String, Object> getConstants() {
                // devId is fixed at construction, so this constant is the same for every module
                // the package builds.
                return Collections.<String, Object>singletonMap("devId", mDevId);
            }

            /** The panel's "more": the more screen (request 1092) of the device, or of the panel's group. */
            public void openMore() {
                // The device is looked up fresh at each call, so a renamed device shows its
                // current name.
                DeviceBean device = TuyaUser.getDeviceInstance().getDev(mDevId);
                Intent intent = mActivity.getIntent();
                // The name is null when the device list no longer has the device; the BLE address
                // and groupId (default -1) are read from the panel's intent.
                PanelMoreActivity.gotoPanelMoreActivity(mActivity, 1, mDevId, device == null ? null : device.getName(),
                        intent.getStringExtra(TYRCTSmartPanelActivity.EXTRA_BLE_ADDRESS), intent.getLongExtra("groupId", -1));
            }

            /** The panel sets data points (JSON) of its BLE device; a failure is shown. */
            public void publishDps(String dps) {
                if (mBleDevice != null) {
                    // Only failures surface, as a toast with the error message; a success does
                    // nothing here.
                    mBleDevice.publishDps(dps, new IControlCallback() {
                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            ToastHelper.showToast(mActivity, errorMsg);
                        }

                        @Override
                        public void onSuccess() {
                        }
                    });
                }
            }
        });
    }

    /** Tells the panel the device's new name; nothing while the panel has not started. */
    public void updateTitle(String title) {
        emit("panelTitleChanged", title);
    }

    private void emit(String event, Object data) {
        // Guards against events from the BLE listener or updateTitle arriving before
        // createNativeModules or after release.
        if (mReactContext != null) {
            mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(event, data);
        }
    }

    /** Lets go of the panel, and of its BLE device, when its screen closes. */
    public void release() {
        // Clearing the context first stops any late BLE callback from reaching a closed panel.
        mReactContext = null;
        if (mBleDevice != null) {
            // Only a package built with a BLE address has a device to destroy.
            mBleDevice.onDestroy();
        }
    }
}
