package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.syteno.stencil.activity.panel.PanelMoreActivity;
import com.syteno.stencil.activity.panel.TYRCTSmartPanelActivity;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The native side of one device's panel: the module TYRCTPanelManager, which tells the panel its
 * device and opens its "more" screen, and the events the app sends the panel (a new title).
 */
public class TYRCTPanelReactPackage implements ReactPackage {
    private final Activity mActivity;
    private final String mDevId;
    private ReactApplicationContext mReactContext;

    public TYRCTPanelReactPackage(Activity activity, String devId) {
        mActivity = activity;
        mDevId = devId;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        mReactContext = reactContext;
        return Collections.<NativeModule>singletonList(new ReactContextBaseJavaModule(reactContext) {
            @Override
            public String getName() {
                return "TYRCTPanelManager";
            }

            @Override
            public Map<String, Object> getConstants() {
                return Collections.<String, Object>singletonMap("devId", mDevId);
            }

            /** The panel's "more": the more screen (request 1092) of the device, or of the panel's group. */
            public void openMore() {
                DeviceBean device = TuyaUser.getDeviceInstance().getDev(mDevId);
                Intent intent = mActivity.getIntent();
                PanelMoreActivity.gotPanelMoreActivity(mActivity, 1, mDevId, device == null ? null : device.getName(),
                        intent.getStringExtra(TYRCTSmartPanelActivity.EXTRA_BLE_ADDRESS), intent.getLongExtra("groupId", -1));
            }
        });
    }

    /** Tells the panel the device's new name; nothing while the panel has not started. */
    public void updateTitle(String title) {
        if (mReactContext != null) {
            mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("panelTitleChanged", title);
        }
    }

    /** Lets go of the panel when its screen closes. */
    public void release() {
        mReactContext = null;
    }
}
