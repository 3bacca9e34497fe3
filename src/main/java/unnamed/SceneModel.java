package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.SceneReqBean;

/**
 * The scene requests to the cloud; each answer reaches the presenter's handler as message `what`.
 */
public class SceneModel extends BaseModel {
    public static final int WHAT_SCENE_LIST = 101;
    public static final int WHAT_SCENE_SAVE = 102;
    public static final int WHAT_SCENE_DELETE = 103;
    public static final int WHAT_SCENE_EXECUTE = 104;
    public static final int WHAT_DEVICE_LIST = 105;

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
        params.putPostData("scene", JSON.toJSONString(scene));
        request(params, WHAT_SCENE_SAVE, SceneReqBean.class, null);
    }

    /** The success carries the tag. */
    public void deleteScene(String sceneId, Object tag) {
        ApiParams params = new ApiParams("scene.delete", "1.0");
        params.putPostData("sceneId", sceneId);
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

    /** An answer that is a JSON array reaches the handler as a list of type, any other as a type. */
    private void request(ApiParams params, final int what, final Class<?> type, final Object tag) {
        mBusiness.asyncRequest(params, String.class, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse response, String result, String apiName) {
                resultError(what, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, String result, String apiName) {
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
