/*
 * Sends the cloud requests for adding a BLE device. Each is an asynchronous version "1.0" API call
 * whose answer is parsed into its bean and delivered to the listener. The order is config, then
 * register, then activate, which needs the device id returned by the registration.
 */
package unnamed;

import com.syteno.stencil.bean.BLEConfigBean;
import com.tuya.ble.bean.BLEActiveBean;
import com.tuya.ble.bean.BLERegisterBean;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;

/**
 * The cloud requests of adding a BLE device: its name before it is added, its registration and
 * its activation.
 */
public class DeviceBusiness extends Business {

    public void getBleConfig(String uuid, String productId, ResultListener<BLEConfigBean> listener) {
        // Asks for the device's setup facts by its uuid and product; the answer is parsed into a
        // BLEConfigBean.
        ApiParams params = new ApiParams("device.ble.config", "1.0");
        params.putPostData("uuid", uuid);
        params.putPostData("productId", productId);
        asyncRequest(params, BLEConfigBean.class, listener);
    }

    /** Registers the device under the user's pairing token; the answer holds its device id. */
    public void registerDevice(String uuid, String token, String productId, String mac,
                               ResultListener<BLERegisterBean> listener) {
        ApiParams params = new ApiParams("device.ble.register", "1.0");
        params.putPostData("uuid", uuid);
        params.putPostData("token", token);
        params.putPostData("productId", productId);
        params.putPostData("mac", mac);
        asyncRequest(params, BLERegisterBean.class, listener);
    }

    /** Binds the registered device to the user; the answer holds its local key. */
    public void activateDevice(String devId, String authKey, String productId, String protocolVersion,
                               String deviceVersion, ResultListener<BLEActiveBean> listener) {
        ApiParams params = new ApiParams("device.ble.activate", "1.0");
        // devId is the id from the registration's answer, and authKey authorises the activation.
        params.putPostData("devId", devId);
        params.putPostData("authKey", authKey);
        params.putPostData("productId", productId);
        params.putPostData("protocolVersion", protocolVersion);
        params.putPostData("deviceVersion", deviceVersion);
        asyncRequest(params, BLEActiveBean.class, listener);
    }
}
