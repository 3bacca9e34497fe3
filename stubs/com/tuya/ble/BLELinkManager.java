/*
 * Stand-in for the device-cloud SDK's link to one BLE device, run over the project's BleConnector
 * and BaseGattCallback (GATT on the phone's radio). The device serves SERVICE: the phone writes
 * frames to WRITE and the device answers on NOTIFY. A frame is a command, the payload's length (two
 * bytes, big-endian) and the payload: INFO (phone: none; device: random, versions, auth key), BIND
 * (phone: local key and device id; device: none, once bound), DP (data points as JSON, either way)
 * and UNBIND (phone: none). DP and UNBIND payloads are XORed with the connection's session key.
 * Pairing: connect, discover, INFO, then through the model a pairing token, registration (1013),
 * activation (1015) and BIND. The config listener hears a(devId, name) once the device is bound
 * and a(devId, name, code, message) when pairing fails or the link is lost.
 */
package com.tuya.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tuya.ble.bean.BLEDevInfoBean;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.UUID;

import unnamed.BaseGattCallback;
import unnamed.BleConnector;
import unnamed.ByteConverter;

public class BLELinkManager implements Handler.Callback {
    public static final UUID SERVICE = UUID.fromString("00001910-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("00002b11-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("00002b10-0000-1000-8000-00805f9b34fb");
    public static final int INFO = 1;
    public static final int BIND = 2;
    public static final int DP = 3;
    public static final int UNBIND = 4;

    public interface OnBLENotifyListener {
        /** The device's notifications are on. */
        void a();

        /** The device reports data points (JSON). */
        void a(String dps);
    }

    public interface OnBLEConfigListener {
        /** The device is bound and linked. */
        void a(String devId, String devName);

        /** Pairing failed, or the link was lost. */
        void a(String devId, String devName, String errorCode, String errorMessage);

        /** The SDK's report of an unbound device of the product at the address (not sent here). */
        void a(String devId, String devName, String productId);
    }

    private final String mAddress;
    private final Handler mHandler = new Handler(Looper.getMainLooper(), this);
    /** The connection's events as messages: BaseGattCallback's, plus 4 a frame and 6 a write's status. */
    private final BaseGattCallback mGattCallback = new BaseGattCallback(mHandler) {
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            handler.obtainMessage(4, characteristic.getValue().clone()).sendToTarget();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            handler.obtainMessage(6, status).sendToTarget();
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        }
    };
    /** The callbacks of the writes under way, in order (null where none). */
    private final LinkedList<IControlCallback> mWrites = new LinkedList<>();
    private OnBLENotifyListener mNotifyListener;
    private OnBLEConfigListener mConfigListener;
    private IBLILinkManagerModel mModel;
    private BLEDevInfoBean mInfo;
    private BluetoothGattCharacteristic mWrite;
    private byte[] mSessionKey;
    private String mDevId;
    private String mName;

    BLELinkManager(String address) {
        mAddress = address;
    }

    void setNotifyListener(OnBLENotifyListener listener) {
        mNotifyListener = listener;
    }

    void setConfigListener(OnBLEConfigListener listener) {
        mConfigListener = listener;
    }

    /** Connects to the device and pairs it; the model reports to a handler on this link. */
    public void pair(IBLILinkManagerModel model) {
        mModel = model;
        BleConnector connector = BleConnector.getInstance(TuyaSmartSdk.getContext());
        connector.registerCallback(mAddress, mGattCallback);
        if (!connector.connect(mAddress)) {
            fail("BLE_CONNECT_FAILED", "The device cannot be reached");
        }
    }

    void publish(String dps, IControlCallback callback) {
        send(DP, dps.getBytes(StandardCharsets.UTF_8), callback);
    }

    /** Tells the device to forget its key, then closes the link. */
    void unbind(final IControlCallback callback) {
        send(UNBIND, new byte[0], new IControlCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }

            @Override
            public void onSuccess() {
                mSessionKey = null;
                BleConnector.getInstance(TuyaSmartSdk.getContext()).removeDevice(mAddress);
                callback.onSuccess();
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        BleConnector connector = BleConnector.getInstance(TuyaSmartSdk.getContext());
        switch (msg.what) {
            case 2:
                if ((Integer) msg.obj != BluetoothGatt.GATT_SUCCESS || !connector.discoverServices(mAddress)) {
                    fail("BLE_CONNECT_FAILED", "The device did not connect");
                }
                break;
            case 3:
                BluetoothGattService service = null;
                for (BluetoothGattService each : connector.getServices(mAddress)) {
                    service = SERVICE.equals(each.getUuid()) ? each : service;
                }
                if (service == null) {
                    fail("BLE_NOT_SUPPORTED", "The device does not serve pairing");
                    break;
                }
                mWrite = service.getCharacteristic(WRITE);
                connector.setCharacteristicNotification(mAddress, service.getCharacteristic(NOTIFY), true);
                if (mNotifyListener != null) {
                    mNotifyListener.a();
                }
                send(INFO, new byte[0], null);
                break;
            case 4:
                onFrame((byte[]) msg.obj);
                break;
            case 6:
                IControlCallback callback = mWrites.isEmpty() ? null : mWrites.removeFirst();
                if (callback != null && (Integer) msg.obj == BluetoothGatt.GATT_SUCCESS) {
                    callback.onSuccess();
                } else if (callback != null) {
                    callback.onError("BLE_WRITE_FAILED", "The device did not take the command");
                }
                break;
            case 0:
                if (mModel != null) {
                    fail("BLE_DISCONNECTED", "The device disconnected");
                } else if (mSessionKey != null) {
                    mSessionKey = null;
                    if (mConfigListener != null) {
                        mConfigListener.a(mDevId, mName, "BLE_DISCONNECTED", "The device disconnected");
                    }
                }
                break;
            case 1013:
                mModel.b(mInfo);
                break;
            case 1015:
                mSessionKey = mModel.a(mInfo.getRandom());
                byte[] key = mModel.c().getBytes(StandardCharsets.US_ASCII);
                byte[] devId = mModel.d().getBytes(StandardCharsets.US_ASCII);
                byte[] payload = Arrays.copyOf(key, key.length + devId.length);
                System.arraycopy(devId, 0, payload, key.length, devId.length);
                send(BIND, payload, null);
                break;
            case 1014:
            case 1016:
                fail(((BusinessResponse) msg.obj).getErrorCode(), ((BusinessResponse) msg.obj).getErrorMsg());
                break;
            default:
                return false;
        }
        return true;
    }

    private void onFrame(byte[] frame) {
        byte[] payload = Arrays.copyOfRange(frame, 3, 3 + ByteConverter.bytesToInt(new byte[]{0, frame[1], frame[2]}));
        if (frame[0] == INFO && mModel != null) {
            mInfo = new BLEDevInfoBean(payload);
            mModel.a(mInfo);
            requestToken();
        } else if (frame[0] == BIND && mModel != null) {
            mDevId = mModel.d();
            mName = mModel.e();
            mModel.onDestroy();
            mModel = null;
            if (mConfigListener != null) {
                mConfigListener.a(mDevId, mName);
            }
        } else if (frame[0] == DP && mSessionKey != null && mNotifyListener != null) {
            mNotifyListener.a(new String(crypt(payload), StandardCharsets.UTF_8));
        }
    }

    /** A device found by a scan registers with a pairing token; one that has its id and key binds. */
    private void requestToken() {
        if (!mModel.f()) {
            mHandler.sendEmptyMessage(1015);
            return;
        }
        new Business().asyncRequest(new ApiParams("device.token.create", "1.0"), String.class,
                new Business.ResultListener<String>() {
                    @Override
                    public void onFailure(BusinessResponse response, String token, String apiName) {
                        fail(response.getErrorCode(), response.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BusinessResponse response, String token, String apiName) {
                        if (mModel != null) {
                            mModel.a(token);
                        }
                    }
                });
    }

    private void send(int command, byte[] payload, IControlCallback callback) {
        byte[] data = command == DP || command == UNBIND ? crypt(payload) : payload;
        byte[] frame = new byte[data.length + 3];
        frame[0] = (byte) command;
        frame[1] = (byte) (data.length >> 8);
        frame[2] = (byte) data.length;
        System.arraycopy(data, 0, frame, 3, data.length);
        boolean linked = command == INFO || command == BIND || mSessionKey != null;
        if (linked && mWrite != null && mWrite.setValue(frame)
                && BleConnector.getInstance(TuyaSmartSdk.getContext()).writeCharacteristic(mAddress, mWrite)) {
            mWrites.add(callback);
        } else if (callback != null) {
            callback.onError("BLE_NOT_CONNECTED", "The device is not connected");
        }
    }

    private byte[] crypt(byte[] data) {
        byte[] out = data.clone();
        for (int i = 0; mSessionKey != null && i < out.length; i++) {
            out[i] ^= mSessionKey[i % mSessionKey.length];
        }
        return out;
    }

    /** Ends the pairing and closes the link. */
    private void fail(String code, String message) {
        String devId = mModel == null ? null : mModel.d();
        String name = mModel == null ? null : mModel.e();
        if (mModel != null) {
            mModel.onDestroy();
            mModel = null;
        }
        mSessionKey = null;
        BleConnector.getInstance(TuyaSmartSdk.getContext()).removeDevice(mAddress);
        if (mConfigListener != null) {
            mConfigListener.a(devId, name, code, message);
        }
    }
}
