/*
 * Listens for system broadcasts. A package-replaced broadcast is only logged. A download-complete
 * broadcast with a positive id is handed to DownloadStatusService, which does the checks off the
 * main thread.
 */
package com.syteno.stencil.component.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.apache.commons.lang3.StringUtils;

import unnamed.LogUtil;

public class DownloadStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (StringUtils.equals(action, Intent.ACTION_PACKAGE_REPLACED)) {
            LogUtil.info("DownloadStatusReceiver", intent.getDataString());
        } else if (StringUtils.equals(action, DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            LogUtil.info("DownloadStatusReceiver", "ACTION_DOWNLOAD_COMPLETE, id=" + id);
            // getLongExtra returns the -1 default when the extra is absent, so a missing id never
            // starts the service; an id of zero is skipped too.
            if (id > 0) {
                Intent serviceIntent = new Intent(context, DownloadStatusService.class);
                serviceIntent.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
                context.startService(serviceIntent);
            }
        }
    }

}
