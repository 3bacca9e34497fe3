/*
 * Sends the "ui.info" API request, version 1.0, with the UI id, type and phase as post data, and
 * hands the response parsed as UiBean to the caller's listener asynchronously through
 * Business.asyncRequest.
 */
package unnamed;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.syteno.stencil.bean.UiBean;

/**
 * The cloud requests about device UI packages.
 */
public class UiBusiness extends Business {

    /** The latest package of the UI id, of the panel type and release phase. */
    public void getUiInfo(String uiId, String uiType, String uiPhase, ResultListener<UiBean> listener) {
        ApiParams params = new ApiParams("ui.info", "1.0");
        params.putPostData("uiId", uiId);
        params.putPostData("uiType", uiType);
        params.putPostData("uiPhase", uiPhase);
        asyncRequest(params, UiBean.class, listener);
    }
}
