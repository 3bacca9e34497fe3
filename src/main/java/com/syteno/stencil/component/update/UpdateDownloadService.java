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
        int slient = intent.getExtras().getInt("INTENT_SILENT", DownloadMode.SILENT.type);
        UpdateBean updateBean = intent.getExtras().getParcelable("INTENT_PACKAGE");
        UpdateManager.getInstance().startDownload(updateBean, DownloadMode.to(slient));
    }

    private final static String TAG = "UpdateDownloadService";
}
