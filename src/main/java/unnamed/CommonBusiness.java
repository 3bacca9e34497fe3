package unnamed;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.syteno.stencil.bean.CssTtfBean;

/**
 * The cloud requests that belong to no one feature.
 */
public class CommonBusiness extends Business {

    // ---- Devices and their panels ----

    /** The user's devices, or the demo centre's when demo is set, as a JSON array. */
    public void getDeviceList(boolean demo, ResultListener<String> listener) {
        asyncRequest(new ApiParams(demo ? "demo.device.list" : "device.list", "1.0"), String.class, listener);
    }

    /** The user's groups, or the demo centre's when demo is set, as a JSON array. */
    public void getGroupList(boolean demo, ResultListener<String> listener) {
        asyncRequest(new ApiParams(demo ? "demo.group.list" : "group.list", "1.0"), String.class, listener);
    }

    /** The names of the icon font's icons. */
    public void getIconNames(ResultListener<String> listener) {
        asyncRequest(new ApiParams("icon.names", "1.0"), String.class, listener);
    }

    /** The icon font under the key. */
    public void getCssTtf(String key, ResultListener<CssTtfBean> listener) {
        ApiParams params = new ApiParams("icon.cssttf", "1.0");
        params.putPostData("key", key);
        asyncRequest(params, CssTtfBean.class, listener);
    }

    /** The product's language pack, as JSON text. */
    public void getLanguagePackage(String productId, ResultListener<String> listener) {
        ApiParams params = new ApiParams("language.pack", "1.0");
        params.putPostData("productId", productId);
        asyncRequest(params, String.class, listener);
    }

    /** Drops the answers of the requests still under way. */
    public void cancelAll() {
        onDestroy();
    }
}
