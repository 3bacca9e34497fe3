/*
 * Each method builds ApiParams from an API name and version 1.0, adds its fields as post data and
 * calls asyncRequest with the type the answer is parsed into; the listener receives the outcome.
 * Feature classes such as AvatarBusiness extend it to add their own requests.
 */
package unnamed;

import com.syteno.stencil.bean.CommonDeviceBean;
import com.syteno.stencil.bean.CssTtfBean;
import com.syteno.stencil.bean.ServerMenuBean;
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
        // All three ids go as post data, and the answer is parsed into a CommonDeviceBean.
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
        // The answer is passed on as raw text.
        asyncRequest(params, String.class, listener);
    }

    // ---- Devices and their panels ----

    /** The user's devices, or the demo centre's when demo is set, as a JSON array. */
    public void getDeviceList(boolean demo, ResultListener<String> listener) {
        // The demo flag only switches the API name; the listener handles both answers alike.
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
        // The answer is parsed into a CssTtfBean.
        asyncRequest(params, CssTtfBean.class, listener);
    }

    /** The product's language pack, as JSON text. */
    public void getLanguagePackage(String productId, ResultListener<String> listener) {
        ApiParams params = new ApiParams("language.pack", "1.0");
        params.putPostData("productId", productId);
        // Only the product id is sent; no language is named in this request.
        asyncRequest(params, String.class, listener);
    }

    /** The About menu's pages, each a title and the address it opens. */
    public void getAboutMenus(ResultListener<ServerMenuBean> listener) {
        // The answer is parsed into a ServerMenuBean.
        asyncRequest(new ApiParams("about.menu.list", "1.0"), ServerMenuBean.class, listener);
    }

    /** Drops the answers of the requests still under way. */
    public void cancelAll() {
        // Calls Business.onDestroy, the same call the presenters make when their screen ends.
        onDestroy();
    }
}
