/*
 * Sends each scene, device, condition and city request through one Business instance and returns
 * the answer to the handler given at construction, under the WHAT_ code of the call. Every call
 * goes through request, which parses the JSON text into the expected type, so callers cast
 * result.obj to a list or to a single bean. Answers may arrive in any order, and callers tell them
 * apart only by msg.what. onDestroy passes on to Business.onDestroy.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.bean.SceneReqBean;

/**
 * The scene requests to the cloud; each answer reaches the presenter's handler as message `what`.
 */
public class SceneModel extends BaseModel {
    /**
     * The codes only need to differ from one another, because each presenter branches on them.
     */
    public static final int WHAT_SCENE_LIST = 101;
    public static final int WHAT_SCENE_SAVE = 102;
    public static final int WHAT_SCENE_DELETE = 103;
    public static final int WHAT_SCENE_EXECUTE = 104;
    public static final int WHAT_DEVICE_LIST = 105;
    public static final int WHAT_CONDITION_LIST = 106;
    public static final int WHAT_CITY_LIST = 107;
    public static final int WHAT_CITY_LOCATE = 108;

    private final Business mBusiness = new Business();

    public SceneModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /** The user's scenes and the demo scenes, as a list of SceneReqBean. */
    public void getSceneList() {
        request(new ApiParams("scene.list", "1.0"), WHAT_SCENE_LIST, SceneReqBean.class, null);
    }

    /** Creates the scene (no id) or replaces it; the success carries the scene as saved. */
    public void saveScene(SceneReqBean scene) {
        ApiParams params = new ApiParams("scene.save", "1.0");
        // The whole bean is serialised with fastjson and sent as text under "scene".
        params.putPostData("scene", JSON.toJSONString(scene));
        request(params, WHAT_SCENE_SAVE, SceneReqBean.class, null);
    }

    /** The success carries the tag. */
    public void deleteScene(String sceneId, Object tag) {
        ApiParams params = new ApiParams("scene.delete", "1.0");
        params.putPostData("sceneId", sceneId);
        // A success hands back the tag in place of the parsed body, so Boolean.class takes no part
        // in this call's success.
        request(params, WHAT_SCENE_DELETE, Boolean.class, tag);
    }

    /** Runs the scene; the success is a list of Boolean: whether each task was done. */
    public void executeScene(String sceneId) {
        ApiParams params = new ApiParams("scene.execute", "1.0");
        params.putPostData("sceneId", sceneId);
        request(params, WHAT_SCENE_EXECUTE, Boolean.class, null);
    }

    /** The user's devices, as a list of DeviceBean. */
    public void getDevList() {
        request(new ApiParams("device.list", "1.0"), WHAT_DEVICE_LIST, DeviceBean.class, null);
    }

    /** The weather a condition may watch in a city, as a list of functions (JSONObject, as a schema's). */
    public void getConditionTypes() {
        request(new ApiParams("scene.condition.list", "1.0"), WHAT_CONDITION_LIST, JSONObject.class, null);
    }

    /** The cities of weather conditions, as a list of PlaceFacadeBean. */
    public void getCities() {
        request(new ApiParams("scene.city.list", "1.0"), WHAT_CITY_LIST, PlaceFacadeBean.class, null);
    }

    /** The city at a GPS position, as a PlaceFacadeBean. */
    public void locateCity(double lat, double lon) {
        ApiParams params = new ApiParams("scene.city.locate", "1.0");
        params.putPostData("lat", lat);
        params.putPostData("lon", lon);
        request(params, WHAT_CITY_LOCATE, PlaceFacadeBean.class, null);
    }

    /** An answer that is a JSON array reaches the handler as a list of type, any other as a type. */
    private void request(ApiParams params, final int what, final Class<?> type, final Object tag) {
        // The answer is requested as raw text and parsed here, so the same path serves single
        // objects and arrays. A failure reports the SDK's error code and message under the same
        // what as a success.
        mBusiness.asyncRequest(params, String.class, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse response, String result, String apiName) {
                resultError(what, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, String result, String apiName) {
                // A non-null tag replaces the body entirely. Otherwise text starting with "[" goes
                // through parseArray: "[true,false]" with Boolean.class gives a List holding true
                // and false. Any other text goes through parseObject into one instance of type.
                resultSuccess(what, tag != null ? tag
                        : result.startsWith("[") ? JSON.parseArray(result, type) : JSON.parseObject(result, type));
            }
        });
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }
}
