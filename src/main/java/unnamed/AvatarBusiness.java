/*
 * Two requests built on CommonBusiness's asyncRequest, meant to run in order: first the storage
 * sign, then the profile update that names the uploaded file.
 */
package unnamed;

import com.syteno.stencil.bean.StorageSign;
import com.tuya.smart.android.network.ApiParams;

/**
 * The cloud requests of an avatar change: the storage's permission for the upload, then the
 * profile's new avatar.
 */
public class AvatarBusiness extends CommonBusiness {

    /** Asks to send the file (by method, of the type, for the use bizType) to the storage. */
    public void requestStorageSign(String fileName, String type, String method, String bizType,
                                   ResultListener<StorageSign> listener) {
        ApiParams params = new ApiParams("storage.sign", "1.0");
        params.putPostData("fileName", fileName);
        params.putPostData("type", type);
        params.putPostData("method", method);
        params.putPostData("bizType", bizType);
        // The answer is parsed into a StorageSign for the listener.
        asyncRequest(params, StorageSign.class, listener);
    }

    /** Sets the profile's nickname and avatar (the uploaded file's name); answers its address. */
    public void updateUserAvatar(String nickName, String avatar, ResultListener<String> listener) {
        ApiParams params = new ApiParams("user.update", "1.0");
        params.putPostData("nickName", nickName);
        params.putPostData("avatar", avatar);
        // Both fields go in the same request, and the answer reaches the listener as raw text.
        asyncRequest(params, String.class, listener);
    }
}
