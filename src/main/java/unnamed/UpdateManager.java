/*
 * A process-wide singleton tracks the app's latest version and its download. getLatestUpdate makes
 * a blocking request, caches the parsed offer in mLatest and makes sure a row for that version
 * exists in the update table; getUpdateBean only reads that cache, so it returns null until
 * getLatestUpdate has succeeded. startDownload enqueues the package and writes its download
 * details into the same version's row, which recordOf finds by version string or builds new.
 * updateStatus changes a stored row's status by id.
 */
package unnamed;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.syteno.stencil.R;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.bean.UpdateBean;
import com.syteno.stencil.component.update.DownloadMode;
import com.syteno.stencil.component.update.DownloadStatusEnum;
import com.syteno.stencil.component.update.UpdateUtil;
import com.syteno.stencil.sqlite.model.UpdateDO;
import com.syteno.stencil.sqlite.service.UpdateService;

import java.io.File;

/**
 * Asks the cloud for the latest app version, keeps it in the update table and fetches its
 * package.
 */
public class UpdateManager {
    private static final UpdateManager INSTANCE = new UpdateManager();

    /**
     * Written only by getLatestUpdate, including with null after a failed request, and read by
     * getUpdateBean.
     */
    private UpdateBean mLatest;

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    /**
     * The record of the cloud's latest version, stored on first sight; null when the cloud
     * cannot be asked. Runs the request on the caller's thread.
     */
    public UpdateDO getLatestUpdate() {
        BusinessResponse response = new Business().syncRequest(new ApiParams("app.version.latest", "1.0"));
        // A null parse result overwrites any earlier offer too, so getUpdateBean then returns
        // null.
        mLatest = Business.parse(response, UpdateBean.class);
        if (mLatest == null) {
            return null;
        }
        UpdateDO updateDO = recordOf(mLatest);
        // An id of 0 marks a record recordOf just built rather than one read from the table, so a
        // version is saved here only the first time it is seen; a stored record keeps its status
        // and download fields.
        if (updateDO.id == 0) {
            UpdateService.getInstance().save(updateDO);
        }
        return updateDO;
    }

    /** The latest version found by getLatestUpdate when it is newer than the installed one, else null. */
    public UpdateBean getUpdateBean() {
        // Only a positive comparison counts as newer; a result of zero or below yields null.
        if (mLatest == null || UpdateUtil.compareVersions(mLatest.getVersion(), DebugConfig.getVersion()) <= 0) {
            return null;
        }
        return mLatest;
    }

    public void updateStatus(long id, DownloadStatusEnum status) {
        UpdateService.getInstance().updateStatus(id, status.type);
    }

    /** Fetches the version's package into the app's files and marks its record DOWNLOADING. */
    public void startDownload(UpdateBean updateBean, DownloadMode downloadMode) {
        UpdateDO updateDO = recordOf(updateBean);
        // The file is named after the version, e.g. 2.1.0.apk in the update folder of the app's
        // external files, so a second download of the same version writes to the same path.
        File file = new File(StencilApp.context.getExternalFilesDir("update"), updateBean.getVersion() + ".apk");
        long downloadId = DownloadManager.getInstance().enqueue(updateBean.getUrl(), file,
                StencilApp.context.getString(R.string.update_downloading), downloadMode == DownloadMode.NOTIFY);
        updateDO.downloadId = String.valueOf(downloadId);
        updateDO.downloadFile = file.getAbsolutePath();
        updateDO.silent = downloadMode.type;
        // The record is marked DOWNLOADING as soon as the request is queued, before any data
        // arrives.
        updateDO.status = DownloadStatusEnum.DOWNLOADING.type;
        UpdateService.getInstance().save(updateDO);
    }

    /** The stored record of the version, or a new unsaved one (id 0) made from the offer. */
    private UpdateDO recordOf(UpdateBean updateBean) {
        UpdateDO updateDO = UpdateService.getInstance().getByVersion(updateBean.getVersion());
        if (updateDO == null) {
            updateDO = new UpdateDO();
            updateDO.version = updateBean.getVersion();
            updateDO.message = updateBean.getMessage();
            updateDO.upgradeLevel = updateBean.getUpgradeLevel();
            updateDO.url = updateBean.getUrl();
            updateDO.md5 = updateBean.getMd5();
            // A new record starts as UNDOWNLOAD with id 0, which getLatestUpdate uses to know it
            // still has to be saved.
            updateDO.status = DownloadStatusEnum.UNDOWNLOAD.type;
        }
        return updateDO;
    }
}
