/*
 * Unpacks the download mode and update package that UpdateUtil.startDownloadService put in the
 * intent and passes them to UpdateManager.startDownload. A missing mode extra defaults to silent.
 */
package com.syteno.stencil.component.update;

import android.app.IntentService;
import android.content.Intent;

import com.syteno.stencil.bean.UpdateBean;

import unnamed.UpdateManager;

public class UpdateDownloadService extends IntentService {

    public UpdateDownloadService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        int modeType = intent.getExtras().getInt("INTENT_SILENT", DownloadMode.SILENT.type);
        UpdateBean updateBean = intent.getExtras().getParcelable("INTENT_PACKAGE");
        UpdateManager.getInstance().startDownload(updateBean, DownloadMode.to(modeType));
    }

    private final static String TAG = "UpdateDownloadService";
}
