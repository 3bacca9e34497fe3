/*
 * Fetches metadata for one UI package, downloads its archive, checks the MD5, then unzips it into
 * a versioned folder, reporting progress, errors and success to a listener. The flow is build from
 * a Builder, then setListener, then requestUiInfo, which leads to startDownload. Download
 * callbacks return to this object, and unzipping runs on a shared executor. Final results are
 * posted back to the main looper. The shared cancelled flag, set by destroy, silences every later
 * notification.
 */
package com.syteno.stencil.model;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.base.executor.TuyaExecutor;
import com.tuya.smart.android.common.log.LogUiDownloadTimeBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.R;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.bean.UiBean;
import com.syteno.stencil.component.download.Downloader;

import java.io.File;
import java.io.IOException;

import org.apache.commons.lang3.math.NumberUtils;

import unnamed.FileDownloader;
import unnamed.FileUtil;
import unnamed.UiBusiness;
import unnamed.ZipUtil;

public class TuyaUIDownloader implements Downloader.OnDownloaderListener {

  public interface IUIDownloaderListener {

    void onProgress(Builder builder, int progress);

    void onError(Builder builder, String errorCode, String errorMsg);

    void onSuccess(Builder builder);

  }

  private final UiBusiness business;
  private final String uiType;
  private UiBean uiBean;
  private final String uiId;
  private final FileDownloader downloader;
  private final String unZipPath;
  private long startTime;
  private final String uiPhase;
  private IUIDownloaderListener listener;
  private boolean cancelled;
  private final String downloadPath;
  private final Builder builder;
  private final Handler mainHandler;
  private final Object tag;


  private TuyaUIDownloader(Builder builder) {
    this.builder = builder;
    downloadPath = builder.downloadPath;
    tag = builder.tag;
    // Keeps only the text before the first underscore, so "abc_2" becomes "abc". An id without an
    // underscore is kept whole, and a null id throws here.
    uiId = builder.uiId.split("_")[0];
    uiType = builder.uiType;
    unZipPath = builder.unZipPath;
    uiPhase = builder.uiPhase;
    business = new UiBusiness();
    downloader = new FileDownloader(StencilApp.context);
    // Lets work finishing on the executor thread deliver its callbacks on the main thread.
    mainHandler = new Handler(Looper.getMainLooper());
  }

  /**
   * The flag is set first, so callbacks arriving during or after cancellation are dropped.
   */
  public void destroy() {
    cancelled = true;
    downloader.cancel();
    business.onDestroy();
  }

  /**
   * Entry point of the flow: a failed lookup goes straight to the listener, and a successful one
   * starts the file download.
   */
  public void requestUiInfo() {
    business.getUiInfo(uiId, uiType, uiPhase, new Business.ResultListener<UiBean>() {
      @Override
      public void onFailure(BusinessResponse bizResponse, UiBean bizResult, String apiName) {
        notifyError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
      }

      @Override
      public void onSuccess(BusinessResponse bizResponse, UiBean result, String apiName) {
        startDownload(result);
      }
    });
  }


  /**
   * Errors are dropped after destroy or while no listener is set; notifySuccess and onProgress use
   * the same guard.
   */
  private void notifyError(String errorCode, String errorMsg) {
    if (cancelled || listener == null) {
      return;
    }
    listener.onError(builder, errorCode, errorMsg);
  }

  private void notifySuccess() {
    if (cancelled || listener == null) {
      return;
    }
    listener.onSuccess(builder);
  }


  /**
   * The bean is stored because verifyMd5 and unzipAndInstall read its checksum and version later.
   * The start time feeds reportDownloadTime.
   */
  private void startDownload(UiBean uiBean) {
    this.uiBean = uiBean;
    startTime = System.currentTimeMillis();
    downloader.setOnDownloaderListener(this);
    // The size string is parsed with toLong, which yields 0 for null or non-numeric text.
    downloader.download(this.uiBean.getContent(), downloadPath,
        NumberUtils.toLong(this.uiBean.getFileSize()));
  }

  @Override
  public void onProgress(int progress) {
    if (cancelled || listener == null) {
      return;
    }
    listener.onProgress(builder, progress);
  }

  @Override
  public void onError(int errorCode, String msg) {
    notifyError(String.valueOf(errorCode), msg);
  }

  @Override
  public void onSuccess(String filePath) {
    // Timing is reported before verification, so failed checksums are timed too.
    reportDownloadTime(startTime, uiId);
    final File file = new File(filePath);
    if (verifyMd5(file)) {
      // Extraction is moved off the calling thread; its outcome comes back through mainHandler.
      TuyaExecutor.getInstance().getExecutorService().execute(new Runnable() {
        @Override
        public void run() {
          unzipAndInstall(file);
        }
      });
    } else {
      // Every false result from verifyMd5 reaches this branch.
      notifyError("1012",
          StencilApp.context.getString(R.string.download_error_with_md5_unrectify));
      FileUtil.deleteFile(file);
    }
  }

  private void unzipAndInstall(File file) {
    // For example, unZipPath "/ui", uiId "abc" and version "1.2" give "/ui/abc_1.2", extracted
    // first into "/ui/abc_1.2temp".
    String path = unZipPath + File.separator + uiId + '_' + uiBean.getVersion();
    String uiPathTemp = path + "temp";
    // The short-circuit skips the archive delete if unzipping fails and skips the rename if either
    // step fails. The final folder appears only after a complete extraction.
    boolean result =
        unzipAndDelete(file.getAbsolutePath(), uiPathTemp) && FileUtil.rename(uiPathTemp, path);
    if (result) {
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          notifySuccess();
        }
      });
    } else {
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          notifyError("1013",
              StencilApp.context.getString(R.string.download_unzip_error));
        }
      });
    }
  }

  /**
   * Compares a Base64 MD5 of the file with the bean's value and deletes the file on mismatch. A
   * read failure reports code 1002 and returns false.
   */
  private boolean verifyMd5(File file) {
    boolean result = false;
    try {
      String fileMd5 = MD5Util.md5AsBase64(file);
      if (!uiBean.getFileMd5().equals(fileMd5)) {
        FileUtil.deleteFile(file);
      } else {
        result = true;
      }
    } catch (IOException e) {
      notifyError("1002", e.getMessage());
    }
    return result;
  }


  /**
   * 上报记录>10s的下载操作
   */
  private static void reportDownloadTime(long startTime, String uiId) {
    // For example, 12500 ms elapsed is logged, while 9000 ms is not; the value is cast to int
    // before it is sent.
    final long spendTime = System.currentTimeMillis() - startTime;
    if (spendTime > 10000) {
      LogUiDownloadTimeBean downloadTimeBean = new LogUiDownloadTimeBean();
      downloadTimeBean.setElapsed_time((int) spendTime);
      downloadTimeBean.setNetwork_type(NetworkUtil.getNetConnType(TuyaSdk.getApplication()));
      downloadTimeBean.setUiid(uiId);
      L.logObjectToServer("ui_download_time", downloadTimeBean);
    }
  }

  /**
   * The archive is deleted only when extraction succeeded.
   */
  private static boolean unzipAndDelete(String archivePath, String uiPath) {
    return unzip(archivePath, uiPath) && FileUtil.deleteFile(new File(archivePath));
  }

  private static boolean unzip(String archivePath, String destDir) {

    return ZipUtil.unzip(archivePath, destDir);

  }

  /**
   * May be null or replaced at any time; each notification reads the current value.
   */
  public void setListener(IUIDownloaderListener listener) {
    this.listener = listener;
  }


  /**
   * Collects the settings for one download. The same instance is passed back in every listener
   * callback, so callers can tell downloads apart by tag or uiId.
   */
  public static class Builder {

    private String uiId;
    private String uiPhase;
    private String uiType;
    private Object tag;
    private String downloadPath;
    private String unZipPath;

    public String getUiId() {
      return uiId;
    }

    public Builder setUiId(String uiId) {
      this.uiId = uiId;
      return this;
    }

    public Builder setUiPhase(String uiPhase) {
      this.uiPhase = uiPhase;
      return this;
    }

    public Builder setUiType(String uiType) {
      this.uiType = uiType;
      return this;
    }

    public Object getTag() {
      return tag;
    }

    public Builder setTag(Object tag) {
      this.tag = tag;
      return this;
    }

    public Builder setDownloadPath(String downloadPath) {
      this.downloadPath = downloadPath;
      return this;
    }

    public Builder setUnZipPath(String unZipPath) {
      this.unZipPath = unZipPath;
      return this;
    }


    /**
     * uiId must be set before this call, since the constructor splits it.
     */
    public TuyaUIDownloader build() {
      return new TuyaUIDownloader(this);
    }

  }


}
