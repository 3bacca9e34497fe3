/*
 * Helpers for the self-update flow. checkUpdate sorts the latest stored update into ready to
 * install, downloading, new version available, no new version or error. Callers then offer
 * showInstallDialog or showDownloadDialog. Confirming a download starts UpdateDownloadService in
 * NOTIFY mode. Confirming an install marks the record INSTALLING and opens the platform installer
 * through createInstallIntent.
 */
package com.syteno.stencil.component.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.bean.UpdateBean;
import com.syteno.stencil.sqlite.model.UpdateDO;
import com.syteno.stencil.sqlite.model.UpdateDOWrapper;

import java.io.File;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

import unnamed.AnalyticsUtil;
import unnamed.UpdateManager;

/**
 *
 * 包对象工具类
 *
 */
public class UpdateUtil {
    public static void launchInstaller(Context context, String filename) {
        context.startActivity(createInstallIntent(filename));
    }

    /**
     * Builds a VIEW intent with the APK MIME type so the platform installer opens the file.
     * FLAG_ACTIVITY_NEW_TASK lets it start from the application context, and DownloadStatusService
     * reuses it in its notification.
     */
    public static Intent createInstallIntent(String filename) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(filename)), "application/vnd.android.package-archive");
        return intent;
    }

    /**
     * Compares dotted versions part by part as integers and returns 1, 0 or -1. For example, 1.10
     * against 1.9 gives 1 because 10 > 9. Null or empty input throws IllegalArgumentException.
     */
    public static int compareVersions(String newVersion, String oldVersion) {
        if (newVersion == null || newVersion.length() == 0 || oldVersion == null || oldVersion.length() == 0) {
            throw new IllegalArgumentException("Invalid parameter!");
        }
        int[] newParts = parseVersionParts(newVersion);
        int[] oldParts = parseVersionParts(oldVersion);
        int idx = 0;
        for (; idx < newParts.length && idx < oldParts.length; idx++) {
            if (newParts[idx] < oldParts[idx]) {
                return -1;
            } else if (newParts[idx] > oldParts[idx]) {
                return 1;
            }
        }
        // All shared parts are equal here, so the part count decides. 1.2.1 against 1.2 gives 1,
        // and 1.0 against 1 also counts as newer.
        if (newParts.length == oldParts.length) {
            return 0;
        } else if (newParts.length > oldParts.length) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * StringUtils.split drops empty tokens, so 1..2 gives [1, 2]. A part that is not an integer,
     * such as 3-beta, becomes 0.
     */
    public static int[] parseVersionParts(String version) {
        String[] versionParts = StringUtils.split(version, ".");
        int[] versionIntParts = new int[versionParts.length];
        for (int i = 0; i < versionParts.length; i++) {
            versionIntParts[i] = NumberUtils.toInt(versionParts[i], 0);
        }
        return versionIntParts;
    }

    /**
     * Returns true only if the stored path names an existing regular file whose Base64 MD5 equals
     * the stored md5. An empty path, a missing file or a read error gives false.
     */
    public static boolean isPackageValid(UpdateDO updateDO) {
        boolean valid = false;
        if (!TextUtils.isEmpty(updateDO.getDownloadFile())) {
            File apkFile = new File(updateDO.getDownloadFile());
            try {
                if (apkFile.isFile() && apkFile.exists()) {
                    String md5Small = MD5Util.md5AsBase64(apkFile);
                    valid = md5Small.equals(updateDO.getMd5());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return valid;
    }

    /**
     * Besides the checksum, the record must be DOWNLOADED or INSTALLING, so a package whose
     * installer was already launched can be offered again.
     */
    public static boolean isReadyToInstall(UpdateDO updateDO) {
        return isPackageValid(updateDO)
                && (updateDO.status == DownloadStatusEnum.DOWNLOADED.type || updateDO.status == DownloadStatusEnum.INSTALLING
                .type);
    }

    public static UpdateDOWrapper checkUpdate() {
        // The analytics flag is reset to false on each check and set true only when a ready or
        // newer version is found.
        AnalyticsUtil.put("update_has_new_version", false);

        UpdateDOWrapper updateDOWrapper = new UpdateDOWrapper();

        UpdateDO updateDO = UpdateManager.getInstance().getLatestUpdate();
        if (updateDO == null) {
            updateDOWrapper.status = UpdateCheckStatusEnum.ERROR;
        } else {
            updateDOWrapper.updateDO = updateDO;
            if (isReadyToInstall(updateDO)) {
                updateDOWrapper.status = UpdateCheckStatusEnum.DOWNLOADED;
                AnalyticsUtil.put("update_has_new_version", true);
            } else if (updateDO.status == DownloadStatusEnum.DOWNLOADING.type) {
                updateDOWrapper.status = UpdateCheckStatusEnum.DOWNLOADING;
            } else {
                // UpdateManager is asked for a package only when the stored update is neither
                // ready nor downloading; a null package means nothing newer.
                updateDOWrapper.setUpdateBean(UpdateManager.getInstance().getUpdateBean());
                if (updateDOWrapper.getUpdateBean() == null) {
                    updateDOWrapper.status = UpdateCheckStatusEnum.NONEWVERSION;
                } else {
                    AnalyticsUtil.put("update_version_id", updateDOWrapper.getUpdateBean().getVersion());
                    AnalyticsUtil.put("update_has_new_version", true);
                    updateDOWrapper.status = UpdateCheckStatusEnum.UNDOWNLOADING;
                }
            }
        }

        return updateDOWrapper;
    }

    /**
     * With upgradeLevel 2 the later button is null, and the dialog ignores touches outside and
     * cancelling, so only installing remains. Any button other than positive reports cancellation.
     */
    public static void showInstallDialog(Context context, final UpdateDO updateDO,
                                         final UpdateInstallDialogListener listener) {
        // upgrade level 2 is forced: no "later" button
        AlertDialog installDialog = DialogUtil.createDialog(context, context.getString(R.string.update_ready_install_title),
                updateDO.message, context.getString(R.string.update_install_now_hint),
                (updateDO.upgradeLevel == 2) ? null : context.getString(R.string.update_install_later_hint),
                null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // The status is written before the installer opens, so a later
                                // checkUpdate still finds the package ready through
                                // isReadyToInstall.
                                UpdateManager.getInstance().updateStatus(updateDO.getId(), DownloadStatusEnum.INSTALLING);
                                UpdateUtil.launchInstaller(StencilApp.context, updateDO.downloadFile);
                                if (listener != null) {
                                    listener.onInstallConfirmed(updateDO);
                                }
                                break;
                            default:
                                if (listener != null) {
                                    listener.onInstallCancelled();
                                }
                                break;
                        }
                    }
                });

        installDialog.setCanceledOnTouchOutside(false);
        installDialog.setCancelable(false);
        installDialog.show();
    }

    /**
     * Follows the same upgradeLevel and cancel rules as showInstallDialog, but confirming starts a
     * NOTIFY-mode download instead.
     */
    public static void showDownloadDialog(Context context, final UpdateBean updateBean,
                                          final UpdateDownloadDialogListener listener) {

        AlertDialog downloadDialog = DialogUtil.createDialog(context, context.getString(R.string.update_ready_download_title),
                updateBean.getMessage(), context.getString(R.string.update_download_now_hint),
                (updateBean.getUpgradeLevel() == 2) ? null : context.getString(R.string.update_download_later_hint),
                null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                startDownloadService(updateBean, DownloadMode.NOTIFY);
                                if (listener != null) {
                                    listener.onDownloadConfirmed(updateBean);
                                }
                                break;
                            default:
                                if (listener != null) {
                                    listener.onDownloadCancelled();
                                }
                                break;
                        }
                    }
                });
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setCancelable(false);
        downloadDialog.show();
    }

    /**
     * Stores the mode as its int type and the bean under the keys UpdateDownloadService reads
     * back.
     */
    public static void startDownloadService(final UpdateBean updateBean, DownloadMode downloadMode) {
        Intent intent = new Intent(StencilApp.context, UpdateDownloadService.class);
        intent.putExtra("INTENT_SILENT", downloadMode.type);
        intent.putExtra("INTENT_PACKAGE", updateBean);
        StencilApp.context.startService(intent);
    }

    public static boolean isNetworkAllowed() {
        String netType = NetworkUtil.getNetConnType(StencilApp.context);
        boolean allowed = true;
        if (StringUtils.equals("wifi", netType)) {

        }

        return allowed;
    }

    /**
     * onInstallConfirmed runs after the installer has been launched.
     */
    public interface UpdateInstallDialogListener {
        public void onInstallConfirmed(UpdateDO updateDO);

        public void onInstallCancelled();
    }

    /**
     * onDownloadConfirmed runs after the download service has been started.
     */
    public interface UpdateDownloadDialogListener {
        public void onDownloadConfirmed(UpdateBean downloadModel);

        public void onDownloadCancelled();
    }
}
