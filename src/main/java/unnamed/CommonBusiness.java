package unnamed;

import com.syteno.stencil.bean.CommonDeviceBean;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;

/**
 * The cloud requests that belong to no one feature.
 */
public class CommonBusiness extends Business {

    /** The kinds of devices the app can add, as a JSON array of device types. */
    public void getDeviceTypes(ResultListener<String> listener) {
        asyncRequest(new ApiParams("device.type.list", "1.0"), String.class, listener);
    }

    /** Finds the cellular device with this ID and adds it to the user's devices. */
    public void queryDevice(String uuid, String devId, String countryCode, ResultListener<CommonDeviceBean> listener) {
        ApiParams params = new ApiParams("device.query", "1.0");
        params.putPostData("uuid", uuid);
        params.putPostData("devId", devId);
        params.putPostData("countryCode", countryCode);
        asyncRequest(params, CommonDeviceBean.class, listener);
    }

    public void renameDevice(String devId, String name, ResultListener<String> listener) {
        ApiParams params = new ApiParams("device.rename", "1.0");
        params.putPostData("devId", devId);
        params.putPostData("name", name);
        asyncRequest(params, String.class, listener);
    }
}
