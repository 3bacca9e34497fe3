/*
 * Singleton that manages one GATT connection per device address, with the address string as the
 * key. A caller first registers a BLEConnectCallback for the address and then calls connect, which
 * either reconnects the stored BluetoothGatt or opens a new one with the shared GattEventHandler.
 * That handler finds the DeviceState by the gatt's device address and forwards each GATT event to
 * the registered callback. It also updates the stored connection state and drops the entry after a
 * failed connect or a status-133 disconnect. Writes, notification, discovery and service queries
 * go through isDeviceReady, which needs an adapter and a stored gatt for the address.
 */
package unnamed;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.tuya.dd.ble.connect.BLEConnectCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BleConnector {
    protected static BleConnector instance = null;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private Context context;

    /** Written from the app's thread and from GATT callbacks (binder threads). */
    private Map<String, DeviceState> deviceStates = Collections.synchronizedMap(new HashMap<String, DeviceState>());
    /**
     * One handler serves every connection and tells devices apart by the gatt's device address.
     */
    private GattEventHandler gattCallback = new GattEventHandler();

    protected BleConnector(Context context) {
        this.context = context;
        initialize();
    }

    /**
     * Lazily creates the single instance. Later calls return that instance and ignore their
     * context, so the first caller's Context is kept.
     */
    public static BleConnector getInstance(Context context) {
        if (instance == null) {
            Log.d("huohuo", "BLEManager instance creation");
            instance = new BleConnector(context);
        }
        return instance;
    }

    /**
     * Must run before connect for this address, because connect refuses addresses without an
     * entry. Calling it again for a known address only swaps the callback and keeps the gatt and
     * state.
     */
    public synchronized void registerCallback(String address, BLEConnectCallback clientCallback) {
        DeviceState deviceState ;
        if (deviceStates.containsKey(address)) {
            Log.d("huohuo", "client callback already registerd, so updated, address : " + address);
            deviceState = deviceStates.get(address) ;
        } else {
            deviceState = new DeviceState() ;
        }
        deviceState.setCallback(clientCallback);
        // For a new address this put creates the entry. For a known address it stores the same
        // object again.
        deviceStates.put(address, deviceState);
    }

    /**
     * reset disconnects and closes the gatt before the entry is removed, so a later connect for
     * this address needs registerCallback first.
     */
    public synchronized void removeDevice(String deviceAddress) {
        if (deviceStates.containsKey(deviceAddress)) {
            deviceStates.get(deviceAddress).reset();
            deviceStates.remove(deviceAddress);
        }
    }

    /**
     * The constructor ignores this result. If no adapter is found, bluetoothAdapter stays null,
     * and connect, disconnect and the GATT operations all return early.
     */
    private boolean initialize() {
        boolean result = true ;
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Log.e("huohuo", "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Log.e("huohuo", "Unable to obtain a BluetoothAdapter.");
            result = false ;
        }
        return result;
    }

    /**
     * Returns true once a connection attempt has started, not when the link is up. The outcome
     * arrives later through onConnectionStateChange.
     */
    public boolean connect(String address ) {
        boolean result = false ;
        if (bluetoothAdapter == null || address == null) {
            Log.w("huohuo",
                    "BluetoothAdapter not initialized or unspecified address or unspecified callback.");
        } else {
            DeviceState deviceState = deviceStates.get(address) ;
            if (deviceState == null) {
                Log.w("huohuo", "client not registered! register first") ;
            } else {
                // A stored gatt for the same address is reused through gatt.connect(). If that
                // call returns false, the state is unchanged and connect returns false.
                if (deviceState.getDevice() != null && address.equals(deviceState.getDevice().getAddress())
                        && deviceState.getGatt() != null) {
                    Log.d("huohuo", "Trying to use an existing mBluetoothGatt for connection.");
                    if (deviceState.getGatt().connect()) {
                        deviceState.setConnectionState(BluetoothAdapter.STATE_CONNECTING) ;
                        result = true ;
                    }
                } else {
                    // Otherwise a new gatt is opened with autoConnect false, and all of its events
                    // go to the shared handler.
                    BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
                    if (device == null) {
                        Log.d("huohuo", "Device not found. Unable to connect.");
                    } else {
                        Log.d("huohuo", "Trying to create a new connection." + "device name:" + device.getName());
                        deviceState.setDevice(device) ;
                        // CONNECTING is stored before connectGatt, so a state change reported by
                        // the handler afterwards replaces it rather than being replaced.
                        deviceState.setConnectionState(BluetoothAdapter.STATE_CONNECTING) ;
                        BluetoothGatt gatt = device.connectGatt(context, false, gattCallback);
                        // If connectGatt returns null, the device and the CONNECTING state stay in
                        // the entry, but connect returns false.
                        if (gatt == null) {
                            Log.d("huohuo", "BLE is not supported");
                        } else {
                            deviceState.setGatt(gatt) ;
                            // save state and callback to store.
                            deviceStates.put(address, deviceState) ;
                            result = true ;
                        }
                    }
                }
            }
        }
        return result;
    }

    public void disconnect(String address ) {
        if (bluetoothAdapter == null) {
            Log.w("huohuo", "BluetoothAdapter not initialized");
            return;
        }
        DeviceState deviceState = deviceStates.get(address) ;
        if (deviceState == null) {
            return ;
        }
        // Only an entry in the CONNECTED state is disconnected. An attempt that is still
        // CONNECTING is left running.
        if(deviceState.getConnectionState() != BluetoothAdapter.STATE_CONNECTED){
            return;
        }
        BluetoothGatt gatt = deviceState.getGatt();
        if (gatt == null) {
            return;
        }
        Log.d("huohuo", "主动断连 Trying to disconnection.device name:" + deviceState.getDevice().getName());
        gatt.disconnect();
        // The state is set here without waiting for onConnectionStateChange. The gatt is not
        // closed and the entry stays, so connect can reuse it.
        deviceState.setConnectionState(BluetoothAdapter.STATE_DISCONNECTED) ;
    }

    /**
     * These four operations return false (null for getServices) when isDeviceReady fails.
     * Otherwise they return the framework call's own result.
     */
    public boolean writeCharacteristic(String address, BluetoothGattCharacteristic characteristic) {
        return isDeviceReady(address) && deviceStates.get(address).getGatt().writeCharacteristic(characteristic);
    }

    public boolean setCharacteristicNotification(String address, BluetoothGattCharacteristic characteristic,
                                                 boolean enabled) {
        return isDeviceReady(address) && deviceStates.get(address).getGatt().setCharacteristicNotification(characteristic,enabled);
    }

    public boolean discoverServices(String address) {
        return isDeviceReady(address) && deviceStates.get(address).getGatt().discoverServices();
    }

    public List<BluetoothGattService> getServices(String address){
        return isDeviceReady(address) ? deviceStates.get(address).getGatt().getServices() : null;
    }

    /**
     * Ready here only means a gatt object is stored for the address. The connection state is not
     * checked, and the same warning is logged whatever the cause.
     */
    private boolean isDeviceReady(String address) {
        boolean result = true;
        if (bluetoothAdapter == null || deviceStates.get(address) == null
                || deviceStates.get(address).getGatt() == null) {
            result = false;
            Log.w("huohuo", "BluetoothAdapter not initialized");
        }
        return result;
    }

    class GattEventHandler extends BluetoothGattCallback {

        private GattEventHandler() {
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Events for an address with no entry, for example after removeDevice, are only
            // logged.
            DeviceState deviceState = getDeviceState(gatt) ;
            if (deviceState == null) {
                Log.d("huohuo", "bluetoothDeviceState is null with address:" + gatt.getDevice().getAddress());
            } else {
                // The state is stored before the client callback runs, so the callback and any
                // caller see the new state.
                deviceState.setConnectionState(newState);
                if (newState == BluetoothGatt.STATE_CONNECTED) {
                    Log.d("huohuo", "Connected to GATT server. status = " + status);
                    // The client is told of a connect even when status is not success. In that
                    // case the entry is removed right after, which disconnects and closes the
                    // gatt.
                    deviceState.getCallback().onConnected(gatt, status);
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        removeDevice(deviceState.getDevice().getAddress());
                    }
                } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                    Log.d("huohuo", "Disconnected from GATT server." + "status = " + status);
                    deviceState.getCallback().onDisconnected(gatt, status);
                    // Only status 133 drops the entry. Any other disconnect keeps the gatt so
                    // connect can reuse it.
                    if (status == 133) {
                        removeDevice(deviceState.getDevice().getAddress());
                    }
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            DeviceState deviceState = getDeviceState(gatt) ;
            if (deviceState == null) {
                Log.d("huohuo", "bluetoothDeviceState is null with address:" + gatt.getDevice().getAddress());
            } else {
                Log.d("huohuo", "onServicesDiscovered received: " + status);
                deviceState.getCallback().onServicesDiscovered(gatt, status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            DeviceState deviceState = getDeviceState(gatt) ;
            if (deviceState == null) {
                Log.d("huohuo", "bluetoothDeviceState is null with address:" + gatt.getDevice().getAddress());
            } else {
                deviceState.getCallback().onCharacteristicRead(gatt, characteristic, status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            DeviceState deviceState = getDeviceState(gatt) ;
            if (deviceState == null) {
                Log.d("huohuo", "bluetoothDeviceState is null with address:" + gatt.getDevice().getAddress());
            } else {
                deviceState.getCallback().onCharacteristicChanged(gatt, characteristic);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            DeviceState deviceState = getDeviceState(gatt) ;
            if (deviceState == null) {
                Log.d("huohuo", "bluetoothDeviceState is null with address:" + gatt.getDevice().getAddress());
            } else {
                deviceState.getCallback().onCharacteristicWrite(gatt, characteristic, status);
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            DeviceState deviceState = getDeviceState(gatt) ;
            if (deviceState == null) {
                Log.d("huohuo", "bluetoothDeviceState is null with address:" + gatt.getDevice().getAddress());
            } else {
                deviceState.getCallback().onDescriptorRead(gatt, descriptor, status);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            DeviceState deviceState = getDeviceState(gatt) ;
            if (deviceState == null) {
                Log.d("huohuo", "bluetoothDeviceState is null with address:" + gatt.getDevice().getAddress());
            } else {
                deviceState.getCallback().onDescriptorWrite(gatt, descriptor, status);
            }
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            DeviceState deviceState = getDeviceState(gatt) ;
            if (deviceState == null) {
                Log.d("huohuo", "bluetoothDeviceState is null with address:" + gatt.getDevice().getAddress());
            } else {
                deviceState.getCallback().onReliableWriteCompleted(gatt, status);
            }
        }

        /**
         * Looks up the entry by the gatt's device address, the same key that registerCallback and
         * connect use.
         */
        private DeviceState getDeviceState(BluetoothGatt gatt){
            return deviceStates.get(gatt.getDevice().getAddress()) ;
        }
    }

}
