/*
 * Fetches icon data from the cloud in two independent flows and reports through resultSuccess and
 * resultError. fetchIconNames returns the names string with code 43001. fetchTtfIcon gets a
 * CSS/TTF description, downloads the TTF to the font path and checks its Base64 MD5 against the
 * expected value, reporting 43002 on a match. Every failure in either flow is reported with code
 * 43003. The business object and the downloader are created on first use and cancelled in
 * onDestroy.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.CssTtfBean;
import com.syteno.stencil.component.download.Downloader;

import java.io.File;
import java.io.IOException;

public class IconFontModel extends BaseModel {
    private Context context;
    private CommonBusiness business;
    private FileDownloader downloader;

    public IconFontModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        context = ctx;
    }

    public void fetchIconNames() {
        getBusiness().getIconNames(new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String bizResult, String apiName) {
                resultError(43003, null, businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String bizResult, String apiName) {
                resultSuccess(43001, bizResult);
            }
        });

    }

    public void fetchTtfIcon() {
        getBusiness().getCssTtf("ttfIconname", new Business.ResultListener<CssTtfBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, CssTtfBean bizResult, String apiName) {
                resultError(43003, null, businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, CssTtfBean bizResult, String apiName) {
                downloadTtf(bizResult);
            }
        });
    }

    private CommonBusiness getBusiness() {
        if (business == null) {
            business = new CommonBusiness();
        }
        return business;
    }

    private FileDownloader getDownloader() {
        if (downloader == null) {
            downloader = new FileDownloader(context);
        }
        return downloader;
    }

    private void downloadTtf(final CssTtfBean bean) {
        getDownloader().setOnDownloaderListener(new Downloader.OnDownloaderListener() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onError(int reason, String msg) {
                resultError(43003, String.valueOf(reason), msg);
            }

            @Override
            public void onSuccess(String filePath) {
                File file = new File(filePath);
                // Stays false if hashing throws, so an unreadable file takes the same path as a
                // wrong checksum.
                boolean isMatchSuccess = false;
                try {
                    String fileMd5 = MD5Util.md5AsBase64(file);
                    // The expected value is compared with the Base64 form of the MD5, not a hex
                    // string, so both sides must use the same encoding to match.
                    if (bean.getTtfFileMd5().equals(fileMd5)) {
                        // The icon name is recorded only after the file has been verified, so a
                        // bad download never stores it.
                        AnalyticsUtil.put("fonts_icon_name", bean.getIconname());
                        isMatchSuccess = true;
                    }
                } catch (IOException e) {
                }
                if (isMatchSuccess) {
                    resultSuccess(43002, "");
                } else {
                    // On a mismatch the font cache is cleared and this listener's own error method
                    // is reused. onError(1012, msg) becomes resultError(43003, "1012", msg).
                    FontCache.clear();
                    onError(1012, context.getString(R.string.download_error_with_md5_unrectify));
                }
            }
        });
        // The URL, the target folder's size limit and the expected file size all come from the
        // bean that getCssTtf returned; only the folder comes from FilePaths.
        getDownloader().download(bean.getTtf(), FilePaths.getFontPath(), bean.getTtfFileSize());
    }

    @Override
    public void onDestroy() {
        // Either field may still be null if its flow never ran, since both are created on first
        // use.
        if (business != null) {
            business.cancelAll();
        }
        if (downloader != null) {
            downloader.cancel();
        }
    }
}
