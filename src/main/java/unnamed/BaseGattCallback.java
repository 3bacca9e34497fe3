/*
 * Turns each connection callback into a handler message whose what is a fixed code and whose obj
 * is the boxed status int, so the work runs on the handler's thread. The gatt, characteristic and
 * descriptor arguments are dropped, so receivers learn only which event occurred and its status.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Handler;
import android.os.Message;

import com.tuya.dd.ble.connect.BLEConnectCallback;

public abstract class BaseGattCallback implements BLEConnectCallback {
    protected Handler handler;


    public BaseGattCallback(Handler handler) {
        super();


        // Must be non-null; every callback dereferences it.
        this.handler = handler;
    }


    @Override
    public void onConnected(BluetoothGatt gatt, int status) {
        // Code 2 for this callback; onDisconnected posts 0, onServicesDiscovered 3,
        // onReliableWriteCompleted 9.
        Message msg = handler.obtainMessage(2);
        msg.obj = status;
        handler.sendMessage(msg);
    }

    @Override
    public void onDisconnected(BluetoothGatt gatt, int status) {
        Message msg = handler.obtainMessage(0);
        msg.obj = status;
        handler.sendMessage(msg);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        Message msg = handler.obtainMessage(3);
        msg.obj = status;
        handler.sendMessage(msg);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Read results carry code 5 and only the status; the characteristic value is not
        // forwarded.
        Message msg = handler.obtainMessage(5);
        msg.obj = status;
        handler.sendMessage(msg);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // Descriptor writes post code 7.
        Message msg = handler.obtainMessage(7);
        msg.obj = status;
        handler.sendMessage(msg);
    }

    @Override
    public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
        Message msg = handler.obtainMessage(9);
        msg.obj = status;
        handler.sendMessage(msg);
    }

}
