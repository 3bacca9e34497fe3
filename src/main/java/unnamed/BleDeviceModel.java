/*
 * Keeps a list of BLE devices found by scanning and fetches a cloud config for each one. The
 * constructor hands scanListener to BLEPresenter.a().a, onDestroy hands it to BLEPresenter.a().b,
 * and startScan calls BLEPresenter.a().d. Each non-null list passed to the listener replaces the
 * contents of devices and posts message 1015. It then starts one fetchBleConfig per device, and
 * each success posts 1013.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.tuya.ble.BLEPresenter;
import com.tuya.ble.bean.BLEDevBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.syteno.stencil.bean.BLEConfigBean;
import com.syteno.stencil.model.addDevice.IBLEModel;

import java.util.ArrayList;
import java.util.List;

public class BleDeviceModel extends BaseModel implements IBLEModel {

    private BLEPresenter.OnBLEScanListener scanListener = new BLEPresenter.OnBLEScanListener() {
        @Override
        public void a(List<BLEDevBean> bleDevBeans) {
            // A null list leaves the previous devices in place and sends no message.
            if (bleDevBeans != null) {
                // Clearing and refilling in place keeps the same list object that getDevices has
                // already handed to callers.
                devices.clear();
                devices.addAll(bleDevBeans);
                mHandler.sendEmptyMessage(1015);
                for (BLEDevBean devBean : bleDevBeans) {
                    fetchBleConfig(devBean);
                }
            }

        }

        @Override
        public void a() {
            Log.d("kestrel", "扫描超时");
        }
    };
    private DeviceBusiness business = new DeviceBusiness();
    private List<BLEDevBean> devices = new ArrayList<>();

    public BleDeviceModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        BLEPresenter.a().a(scanListener);
    }

    @Override
    public void addDevice(BLEDevBean device) {
        // Removes the given device from the list that getDevices returns; a null device is
        // ignored.
        if (device != null) {
            devices.remove(device);
        }
    }

    @Override
    public void startScan() {
        BLEPresenter.a().d();
    }

    @Override
    public List<BLEDevBean> getDevices() {
        return devices;
    }


    /**
     * Looks up the config by the device's UUID and product id. On success the bean already held in
     * devices is changed in place, taking the config and the config's name, so 1013 tells the
     * handler that an entry changed. A failure is only logged.
     */
    public void fetchBleConfig(final BLEDevBean devBean) {
        business.getBleConfig(devBean.getScanDataBean().getDevUuIdString(), devBean.getScanDataBean().getProductIdString(), new Business.ResultListener<BLEConfigBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, BLEConfigBean bizResult, String apiName) {
                Log.d("kestrel", "bleConfigGet onFailure " + businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, BLEConfigBean bizResult, String apiName) {
                devBean.setBleConfigBean(bizResult);
                devBean.setDeviceName(bizResult.getDevName());
                mHandler.sendEmptyMessage(1013);
            }
        });
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
        BLEPresenter.a().b(scanListener);
    }
}
