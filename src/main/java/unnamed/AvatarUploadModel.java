package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.TuyaUser;
import com.syteno.stencil.bean.StorageSign;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Upload file to storage.
 */
public class AvatarUploadModel extends BaseModel {

    private Context context;
    private AvatarBusiness business;

    public AvatarUploadModel(Context context, SafeHandler handler) {
        super(context, handler);
        this.context = context;
    }

    /**
     * Three asynchronous steps run in order. First a storage signature is requested for the file
     * name. Then the bytes are PUT to the signed URI. Last, the file name is saved as the user's
     * avatar. A failing step (a PUT that the storage refuses among them) reports resultError with
     * code 10000, and the steps after it never run.
     */
    public void uploadAvatar(final String fileName, final File file) {
        getBusiness().requestStorageSign(fileName, "image", "PUT", "avatar", new Business.ResultListener<StorageSign>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, StorageSign bizResult, String apiName) {
                resultError(10000, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, StorageSign bizResult, String apiName) {
                putToStorage(bizResult, file, fileName);
            }
        });
    }

    private void putToStorage(StorageSign storageSign, File file, final String filename) {
        // The body's media type and the Content-Type, Authorization and Date headers all come from
        // the headers returned by the sign call, so the PUT sends exactly those values.
        MediaType mediaType = MediaType.parse((String) storageSign.getHeaders().get("Content-Type"));
        RequestBody requestBody = RequestBody.create(mediaType, file);
        Request request = new Request.Builder().url(storageSign.getUri())
                .put(requestBody)
                .addHeader("Content-Type", (String) storageSign.getHeaders().get("Content-Type"))
                .addHeader("Authorization", (String) storageSign.getHeaders().get("Authorization"))
                .addHeader("Date", (String) storageSign.getHeaders().get("Date"))
                .build();
        TuyaSmartNetWork
                .getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure has no server error code, so the exception message fills
                // both the code and the message arguments.
                resultError(10000, e.getMessage(), e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only the status is read; the body is closed at once. A refused PUT stored
                // nothing, so the avatar is not saved.
                response.close();
                if (!response.isSuccessful()) {
                    resultError(10000, String.valueOf(response.code()), response.message());
                    return;
                }
                saveAvatar(filename);
            }
        });
    }

    private void saveAvatar(final String filename) {
        // Uses the business field directly. uploadAvatar has already created it through
        // getBusiness before this step can run. The current nickname is sent unchanged along with
        // the new avatar file name.
        business.updateUserAvatar(TuyaUser.getUserInstance().getUser().getNickName(), filename, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String bizResult, String apiName) {
                resultError(10000, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String bizResult, String apiName) {
                resultSuccess(20001, bizResult);
            }
        });
    }

    private AvatarBusiness getBusiness() {
        if (business == null) {
            business = new AvatarBusiness();
        }
        return business;
    }

    @Override
    public void onDestroy() {
        // business stays null until the first upload, so there may be nothing to cancel.
        if (business != null) {
            business.cancelAll();
        }
    }
}
