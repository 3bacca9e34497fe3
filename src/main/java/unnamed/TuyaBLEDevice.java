/*
 * Exposes a Bluetooth-connected device through the general device interface, keyed by a device id
 * and a Bluetooth address. Data-point updates and connection-state events from the listeners
 * handed to BLEPresenter reach the one registered IDevListener. Publishing goes to BLEPresenter
 * with the id and address, while removal and renaming go through TuyaSmartDevice. Calls the
 * Bluetooth path cannot serve answer NOT_SUPPORTED at once on the caller's thread.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tuya.ble.BLELinkManager;
import com.tuya.ble.BLEPresenter;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.api.IGetDataPointStatCallback;
import com.tuya.smart.android.device.api.IHardwareUpdateInfo;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.enums.DataPointTypeEnum;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IFirmwareUpgradeListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.enums.FirmwareUpgradeEnum;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.util.Map;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class TuyaBLEDevice implements ITuyaDevice {
    /** The answer of the calls that a device reached over BLE does not serve. */
    private static final String NOT_SUPPORTED = "NOT_SUPPORTED";
    private static final String NOT_SUPPORTED_MSG = "Not available for a Bluetooth device";

    private String address;
    /**
     * Only one listener is held; registering another replaces it, and the callbacks read it at
     * event time, so a later registration still receives events.
     */
    private IDevListener devListener;
    private String devId;
    private Context context;

    public TuyaBLEDevice(Context context, String devId, String address) {
        this.address = address;
        this.devId = devId;
        this.context = context;
        // The notify listener ignores its no-argument callback and forwards each result string as
        // a data-point update under this object's devId.
        BLEPresenter.a().a(this.address, new BLELinkManager.OnBLENotifyListener() {
            @Override
            public void a() {

            }

            @Override
            public void a(String result) {
                if (devListener != null)
                    devListener.onDpUpdate(devId, result);
            }
        });
        Log.e("hehe", "TuyaBLEDevice init !~ setLinkManagerListener.. ");

        // The two-argument callback reports the device online; the three- and four-argument ones
        // report it offline. The id passed to the callbacks is ignored in favour of devId.
        BLEPresenter.a().a(this.address, new BLELinkManager.OnBLEConfigListener() {
            @Override
            public void a(String deviceId, String devName) {

                if (devListener != null)
                    devListener.onNetworkStatusChanged(devId, true);
            }

            @Override
            public void a(String deviceId, String devName, String errorCode, String errorMessage) {
                if (devListener != null)
                    devListener.onNetworkStatusChanged(devId, false);

            }

            @Override
            public void a(String deviceId, String devName, String productId) {
                if (devListener != null)
                    devListener.onNetworkStatusChanged(devId, false);
            }
        });
    }

    @Override
    public void removeDevice(final IControlCallback iControlCallback) {
        // With a known address, the caller hears the outcome first, and only then is the address
        // handed to BLEPresenter with a callback that discards the result; without one, the
        // caller's callback goes straight through.
        if (!TextUtils.isEmpty(address)) {
            // devId is passed for both id arguments.
            TuyaSmartDevice.getInstance().removeDevice(TuyaSmartSdk.getContext(), devId, devId, new IControlCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    if (iControlCallback != null)
                        iControlCallback.onError(errorCode, errorMsg);
                }

                @Override
                public void onSuccess() {
                    if (iControlCallback != null)
                        iControlCallback.onSuccess();
                    BLEPresenter.a().a(address, new IControlCallback() {
                        @Override
                        public void onError(String errorCode, String errorMsg) {

                        }

                        @Override
                        public void onSuccess() {

                        }
                    });
                }
            });
        } else {
            TuyaSmartDevice.getInstance().removeDevice(TuyaSmartSdk.getContext(), devId, devId, iControlCallback);

        }


    }

    @Override
    public void renameDevice(final String name, IControlCallback iControlCallback) {
        TuyaSmartDevice.getInstance().renameDevice(TuyaSmartSdk.getContext(), devId, devId, name, iControlCallback);
    }

    @Override
    public void publishDps(String dps, IControlCallback requestCallback) {
        // Sends the data points with both the device id and the address; the result arrives on
        // requestCallback.
        BLEPresenter.a().a(devId, dps, address, requestCallback);
    }

    @Override
    public void publishDps(String dps, TYDevicePublishModeEnum mode, IControlCallback requestCallback) {
        // Over BLE there is one way to send: straight to the device.
        publishDps(dps, requestCallback);
    }

    @Override
    public void registerDevListener(IDevListener listener) {
        devListener = listener;
    }

    @Override
    public void unRegisterDevListener() {
        devListener = null;
    }

    @Override
    public void onDestroy() {
        devListener = null;
        // The listener is cleared first, then BLEPresenter is asked to remove the listeners kept
        // under this address.
        BLEPresenter.a().removeListeners(address);
    }

    @Override
    public void getDp(String dpId, IControlCallback iControlCallback) {
        Log.e("hehe", "TuyaBLEDevice getDp:" + dpId);
        // Answers at once; the callback must be non-null or this throws NullPointerException, as
        // with the other NOT_SUPPORTED answers below.
        iControlCallback.onError(NOT_SUPPORTED, NOT_SUPPORTED_MSG);
    }

    @Override
    public void setHardwareUpgradeListener(IFirmwareUpgradeListener iFirmwareUpgradeListener) {

    }

    @Override
    public void stopHardwareUpgrade() {

    }

    @Override
    public void resetFactory(IControlCallback iControlCallback) {
        // A factory reset here is the same removal as removeDevice, with the same callback order.
        removeDevice(iControlCallback);
    }

    @Override
    public void upgradeFirmware(FirmwareUpgradeEnum firmwareUpgradeEnum) {

    }

    @Override
    public void getFirmwareUpgradeInfo(IHardwareUpdateInfo iHardwareUpdateInfo) {
        iHardwareUpdateInfo.onError(NOT_SUPPORTED, NOT_SUPPORTED_MSG);

    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> iPropertyCallback) {
        Log.d("hehe", "TuyaBLEDevice getDeviceProperty");
        iPropertyCallback.onError(NOT_SUPPORTED, NOT_SUPPORTED_MSG);
    }

    @Override
    public void saveDeviceProperty(String nickName, String icon, IControlCallback callback) {
        Log.d("hehe", "TuyaBLEDevice saveDeviceProperty");
        callback.onError(NOT_SUPPORTED, NOT_SUPPORTED_MSG);

    }

    @Override
    public void getDataPointStat(DataPointTypeEnum dataPointTypeEnum, long time, int number, String dpId, IGetDataPointStatCallback iGetDataPointStatCallback) {
        Log.d("hehe", "TuyaBLEDevice getDataPointStat");
        iGetDataPointStatCallback.onError(NOT_SUPPORTED, NOT_SUPPORTED_MSG);
    }

}
