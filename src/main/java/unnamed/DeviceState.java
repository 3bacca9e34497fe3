/*
 * Mutable record of one BLE device's connection, held per address by BleConnector: the device, the
 * gatt, the client callback and the last connection state. reset disconnects and closes the gatt
 * and clears the device and callback, but leaves connectionState as it was.
 */
package unnamed;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.os.Build;

import com.tuya.dd.ble.connect.BLEConnectCallback;

/**
 * DeviceState 用于保存设备状态信息,断连后对应的资源应该回收.此处资源为 gatt、device、callback
 *          以便connect、write、read等操作找到对应的gatt、callback操作
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class DeviceState {
    protected BluetoothDevice device;
    protected BluetoothGatt gatt;
    protected BLEConnectCallback callback;
    /**
     * Holds BluetoothAdapter/BluetoothGatt state constants, and is 0 until first set.
     */
    protected int connectionState;

    public void reset() {
        if (gatt != null) {
            gatt.disconnect();
            // After close the gatt cannot be reused, so the reference is dropped.
            gatt.close();
            gatt = null;
        }
        callback = null;
        device = null;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    public BLEConnectCallback getCallback() {
        return callback;
    }

    public void setCallback(BLEConnectCallback callback) {
        this.callback = callback;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(int connectionState) {
        this.connectionState = connectionState;
    }
}
