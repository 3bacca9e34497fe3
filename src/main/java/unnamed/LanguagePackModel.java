/*
 * Downloads a product's language pack and stores it as one file named by product id and time. It
 * then reports code 33001 with the caller's groupId, or 10000 on any failure.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.syteno.stencil.R;

import java.io.File;

public class LanguagePackModel extends BaseModel {

    private Context context;

    public LanguagePackModel(Context context, SafeHandler handler) {
        super(context, handler);
        this.context = context;
    }

    public void fetchLanguagePack(final String productId, final long time, final long groupId) {
        // A new business object is made for each call and is not kept by the model.
        CommonBusiness business = new CommonBusiness();
        business.getLanguagePackage(productId, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String bizResult, String apiName) {
                resultError(10000, null, businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String bizResult, String apiName) {
                File pathFile = new File(FilePaths.getLanguageDir(productId));
                // The product's whole language folder is removed and recreated first, so only the
                // newest pack stays on disk.
                FileUtil.deleteFile(pathFile);
                pathFile.mkdirs();

                // The text is written as String.getBytes() in the platform default charset. If the
                // write fails, the folder is deleted again so that no partial pack remains.
                if (FileUtil.writeFile(bizResult.getBytes(), FilePaths.getLanguageFilePath(productId, time))) {
                    resultSuccess(33001, groupId);
                } else {
                    FileUtil.deleteFile(pathFile);
                    resultError(10000, null, context.getString(R.string.ty_get_language_package_fail));
                }
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
