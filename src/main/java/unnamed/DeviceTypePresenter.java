/*
 * Asks CommonBusiness for the device types, parses the returned JSON array into DeviceTypeBean
 * objects with fastjson, wraps each in a DeviceTypeBeanWrapper and gives the list to the view. A
 * failure shows the response's error text instead.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.syteno.stencil.bean.DeviceTypeBean;
import com.syteno.stencil.bean.DeviceTypeBeanWrapper;
import com.syteno.stencil.view.IDeviceTypeView;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the kinds of devices the app can add from the cloud into the type list.
 */
public class DeviceTypePresenter extends BasePresenter {
    private final IDeviceTypeView mView;
    /**
     * Owned by this presenter and released in onDestroy.
     */
    private final CommonBusiness mBusiness = new CommonBusiness();

    public DeviceTypePresenter(Activity activity, IDeviceTypeView view) {
        mView = view;
    }

    public void loadDeviceTypes() {
        mBusiness.getDeviceTypes(new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse response, String result, String apiName) {
                // Only the error text is shown; the list keeps whatever it held.
                mView.showToast(response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, String result, String apiName) {
                List<DeviceTypeBeanWrapper> wrappers = new ArrayList<>();
                // Each array element becomes one wrapper, in the order the server sent them.
                for (DeviceTypeBean bean : JSON.parseArray(result, DeviceTypeBean.class)) {
                    wrappers.add(new DeviceTypeBeanWrapper(bean));
                }
                mView.updateTypeList(wrappers);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBusiness.onDestroy();
    }
}
