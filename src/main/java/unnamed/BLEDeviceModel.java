/*
 * Carries one Bluetooth device through registration, activation and session-key derivation,
 * reporting outcomes as messages on the BaseModel handler. The scanned bean supplies address,
 * uuid, product id and name. a(String) registers with a token and stores the returned device id,
 * b(BLEDevInfoBean) activates under that id and keeps the first six characters of the returned
 * local key, and a(byte[]) joins the device random saved by a(BLEDevInfoBean) with that key into a
 * session key. The second constructor supplies id and key up front and marks the device as not
 * real.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.tuya.ble.IBLILinkManagerModel;
import com.tuya.ble.bean.BLEActiveBean;
import com.tuya.ble.bean.BLEDevBean;
import com.tuya.ble.bean.BLEDevInfoBean;
import com.tuya.ble.bean.BLERegisterBean;
import com.tuya.ble.jni.BLEJniLib;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

public class BLEDeviceModel extends BaseModel implements IBLILinkManagerModel {
    private DeviceBusiness business;
    private String productId;
    BLEDevBean devBean;

    private String uuid,address;

    /**
     * Null until registration succeeds, unless the second constructor sets it.
     */
    private String virtualDevId = null;


    private byte[] sessionKey = null;
    private String localKey = null;
    private String deviceName = "";

    private boolean realDevice = true;

    private BLEDevInfoBean devInfo;

    public BLEDeviceModel(Context context, BLEDevBean devBean, SafeHandler handler) {
        super(context, handler);
        business = new DeviceBusiness();
        this.address = devBean.getAddress();
        uuid = devBean.getScanDataBean().getDevUuIdString();
        productId = devBean.getScanDataBean().getProductIdString();
        this.devBean = devBean;
        deviceName = devBean.getDeviceName();
        realDevice =true;
    }

    public BLEDeviceModel(Context context, BLEDevBean devBean, String virtualDevId, String loginKey,SafeHandler handler){
        this(context,devBean,handler);
        // loginKey must have at least six characters or substring throws.
        this.localKey = loginKey.substring(0,6);
        this.virtualDevId = virtualDevId;
        realDevice = false;
    }

    @Override
    public void a(BLEDevInfoBean devInfo) {
        this.devInfo = devInfo;
    }

    @Override
    public byte[] a(byte[] random) {
        // The native input is the device random followed by the local key bytes, so an 8-byte
        // random and a six-character key give 14 bytes. devInfo must be set and c() must return
        // non-null first, or this throws NullPointerException.
        byte[] randomKey = devInfo.getRandom();
        byte[] loginkey = c().getBytes();
        byte[] crcInput = new byte[randomKey.length + loginkey.length];
        System.arraycopy(randomKey, 0, crcInput, 0, randomKey.length);
        System.arraycopy(loginkey, 0, crcInput, randomKey.length, loginkey.length);

        // The native call fills this 16-byte buffer, which is stored and returned; each call
        // replaces the previous session key.
        byte[] sessionBytes = new byte[16];
        Log.d("huohuo","randomKey:"+ HexUtils.toHexString(devInfo.getRandom()));
        BLEJniLib.madeSessionKey(crcInput, 12, sessionBytes);
        sessionKey = sessionBytes;
        return sessionKey;
    }

    @Override
    public String a() {
        return address;
    }

    @Override
    public String b() {
        return uuid;
    }

    @Override
    public void a(String token) {
        // The outcome arrives later on the listener, so virtualDevId is not yet set when this
        // returns.
        business.registerDevice(b(), token, productId, address, new Business.ResultListener<BLERegisterBean>() {

            @Override
            public void onFailure(BusinessResponse busResponse, BLERegisterBean registerBean, String apiName) {
                handleRegisterFailure(busResponse, registerBean, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse busResponse, BLERegisterBean registerBean, String apiName) {
                handleRegisterSuccess(busResponse, registerBean, apiName);
            }

            public void handleRegisterFailure(BusinessResponse busResponse, BLERegisterBean registerBean, String apiName) {
                Log.d("huohuo","error msg " + busResponse.getErrorMsg());
                // Failure posts 1014 carrying the whole response, so the handler can read its
                // error.
                mHandler.sendMessage(MessageFactory.createMessage(1014, busResponse));
            }

            public void handleRegisterSuccess(BusinessResponse busResponse, BLERegisterBean registerBean, String apiName) {
                // Stored before posting 1013, so a handler reacting to 1013 already sees it
                // through d().
                virtualDevId = registerBean.getDevId();
                mHandler.sendEmptyMessage(1013);
            }
        });
    }

    @Override
    public void b(BLEDevInfoBean devInfo) {
        // Uses the id from registration, so calling this before registration succeeds sends a null
        // id.
        business.activateDevice(virtualDevId, devInfo.getAuthKeyString(), productId, devInfo.getProtocalVersionString(), devInfo.getDeviceVersionString(), new Business.ResultListener<BLEActiveBean>() {

            @Override
            public void onFailure(BusinessResponse busResponse, BLEActiveBean activeBean, String apiName) {
                handleActivateFailure(busResponse, activeBean, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse busResponse, BLEActiveBean activeBean, String apiName) {
                handleActivateSuccess(busResponse, activeBean, apiName);
            }

            public void handleActivateFailure(BusinessResponse busResponse, BLEActiveBean activeBean, String apiName) {
                Log.d("huohuo","error msg " + busResponse.getErrorMsg());
                mHandler.sendMessage(MessageFactory.createMessage(1016, busResponse));
            }

            public void handleActivateSuccess(BusinessResponse busResponse, BLEActiveBean activeBean, String apiName) {

                // Set before 1015 is posted, so a(byte[]) can use it once the handler sees
                // success; the returned key needs at least six characters.
                localKey = activeBean.getLocalKey().substring(0, 6);
                mHandler.sendEmptyMessage(1015);
            }
        });
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }

    @Override
    public String c() {
        return localKey;
    }

    @Override
    public String d() {
        return virtualDevId;
    }

    @Override
    public String e() {
        return deviceName;
    }

    @Override
    public boolean f() {
        return realDevice;
    }


}
