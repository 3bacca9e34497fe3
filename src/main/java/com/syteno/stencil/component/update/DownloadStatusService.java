/*
 * Handles a finished download in the background, but only when its id equals the id recorded on
 * the latest stored update. A successful download whose MD5 matches is marked DOWNLOADED. In
 * silent mode it then posts an install notification; otherwise it sets INSTALLING and opens the
 * installer at once. Any other id, a missing record, a failed download or a checksum mismatch ends
 * with at most a log line.
 */
package com.syteno.stencil.component.update;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.syteno.stencil.R;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.sqlite.model.UpdateDO;

import org.apache.commons.lang3.math.NumberUtils;

import unnamed.DownloadInfo;
import unnamed.DownloadManager;
import unnamed.LogUtil;
import unnamed.UpdateManager;

public class DownloadStatusService extends IntentService {

    public DownloadStatusService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // This key matches the platform's DownloadManager.EXTRA_DOWNLOAD_ID that
        // DownloadStatusReceiver writes. Here the imported DownloadManager name refers to the
        // local class, not the platform one.
        long downloadId = intent.getLongExtra("extra_download_id", -1);
        UpdateDO updateDO = UpdateManager.getInstance().getLatestUpdate();
        if (updateDO == null || updateDO.downloadId == null) return;
        // A stored id that is not a number becomes 0, so it never matches the positive ids the
        // receiver forwards. Completions of unrelated downloads stop here.
        if (downloadId != NumberUtils.toLong(updateDO.downloadId, 0)) return;

        DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(downloadId);
        if (info != null && info.status == android.app.DownloadManager.STATUS_SUCCESSFUL) {
            // A bad checksum returns before updateDB, so the record keeps whatever status it had.
            if (!UpdateUtil.isPackageValid(updateDO)) {
                LogUtil.error(TAG, "download error: package md5 mismatch");
                return;
            }
            updateDB(updateDO);
            if (updateDO.silent == DownloadMode.SILENT.type) {
                sendNotify(updateDO);
            } else {
                UpdateManager.getInstance().updateStatus(updateDO.getId(), DownloadStatusEnum.INSTALLING);
                UpdateUtil.launchInstaller(StencilApp.context, updateDO.downloadFile);
            }
        } else {
            LogUtil.error(TAG, "download error:" + ((info == null) ? "null" : info.reason));
        }
    }

    private void updateDB(UpdateDO updateDO) {
        UpdateManager.getInstance().updateStatus(updateDO.getId(), DownloadStatusEnum.DOWNLOADED);
    }

    private void sendNotify(UpdateDO updateDO) {
        StencilApp stencilApp = (StencilApp) getApplication();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(stencilApp.getPushIconResId())
                .setContentTitle(getString(R.string.update_notify_title))
                .setContentText(getString(R.string.update_notify_install_desc, updateDO.version))
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_MAX);

        // The same fixed request code and notification id are used every time. With
        // FLAG_UPDATE_CURRENT, a later notice replaces the earlier one and its install intent
        // instead of stacking.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(StencilApp.context,
                19990909, UpdateUtil.createInstallIntent(updateDO.downloadFile), PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(resultPendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(19990909, builder.build());
    }

    private final static String TAG = "DownloadStatusService";

}
