/*
 * Looks up a device in the cloud by its UUID and country code and reports the outcome to the
 * handler as a message: 103 carrying the BusinessResponse on failure, 104 carrying the
 * CommonDeviceBean on success.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.syteno.stencil.bean.CommonDeviceBean;
import com.syteno.stencil.model.addDevice.IDeviceScanModel;

public class DeviceScanModel extends BaseModel implements IDeviceScanModel {
    private CommonBusiness business = new CommonBusiness();

    public DeviceScanModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void queryDevice(String uuid, String countryCode) {
        // The same uuid is passed as both of the first two arguments.
        business.queryDevice(uuid, uuid, countryCode, new Business.ResultListener<CommonDeviceBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, CommonDeviceBean bizResult, String apiName) {
                mHandler.sendMessage(MessageFactory.createMessage(103, businessResponse));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, CommonDeviceBean bizResult, String apiName) {
                mHandler.sendMessage(MessageFactory.createMessage(104, bizResult));
            }
        });
    }

    @Override
    public void onDestroy() {
        // The business object is created with the model and is never replaced, so there is always
        // one to tear down.
        business.onDestroy();
    }
}
