/*
 * Stand-in for the device-cloud SDK's control of one device.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.device.api.IGetDataPointStatCallback;
import com.tuya.smart.android.device.api.IHardwareUpdateInfo;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.enums.DataPointTypeEnum;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.enums.FirmwareUpgradeEnum;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.util.Map;

public interface ITuyaDevice {
    void removeDevice(IControlCallback callback);

    void renameDevice(String name, IControlCallback callback);

    /** Sends data points (JSON, data point id to value) to the device. */
    void publishDps(String dps, IControlCallback callback);

    void publishDps(String dps, TYDevicePublishModeEnum mode, IControlCallback callback);

    void registerDevListener(IDevListener listener);

    void unRegisterDevListener();

    void onDestroy();

    void getDp(String dpId, IControlCallback callback);

    void setHardwareUpgradeListener(IFirmwareUpgradeListener listener);

    void stopHardwareUpgrade();

    void resetFactory(IControlCallback callback);

    void upgradeFirmware(FirmwareUpgradeEnum type);

    void getFirmwareUpgradeInfo(IHardwareUpdateInfo callback);

    void getDeviceProperty(IPropertyCallback<Map> callback);

    void saveDeviceProperty(String nickName, String icon, IControlCallback callback);

    void getDataPointStat(DataPointTypeEnum type, long time, int number, String dpId, IGetDataPointStatCallback callback);
}
