/*
 * Starts UI downloads through TuyaUIDownloader and relays their progress, success and errors as
 * events tagged with the device or group that asked for them. downloadUi builds the request,
 * startDownload registers it in downloaders and starts it, and the callbacks remove finished
 * entries.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.android.device.bean.DevBean;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.model.TuyaUIDownloader;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide registry of UI downloads, keyed by the builder's UI id. A key stays registered
 * until this class gets a success or error callback for it.
 */
public class UiDownloadManager implements TuyaUIDownloader.IUIDownloaderListener {
    private static volatile UiDownloadManager instance;

    private HashMap<String, TuyaUIDownloader> downloaders = new HashMap<>();

    public static UiDownloadManager getInstance() {
        if (instance == null) {
            synchronized (UiDownloadManager.class) {
                instance = new UiDownloadManager();
            }
        }
        return instance;
    }

    private UiDownloadManager() {

    }

    public void startDownload(TuyaUIDownloader.Builder builder){
        // A download already registered for this UI id is not started again; the new builder and
        // its tag are dropped.
        if (downloaders.get(builder.getUiId())==null){
            TuyaUIDownloader downloader  = builder.build();
            // This manager is set as the listener, and the map entry is added, before requestUiInfo() is
            // called. A callback fired during that call still finds the entry to remove.
            downloader.setListener(this);
            downloaders.put(builder.getUiId(), downloader);
            downloader.requestUiInfo();
        }
    }

    public void downloadDevUi(DevBean devBean, long groupId, int from) {
        downloadUi(devBean.getUi(), devBean.getUiType(), devBean.getUiPhase(), devBean.getDevId(), groupId, from);
    }

    public void downloadUi(String ui, String uiType, String uiPhase, String devId, long groupId, int from) {
        UiDownloadTag tag;
        // A groupId of -1 means no group, and the tag then holds the device id with type 1. Any
        // other value gives a group tag with type 2; for example, groupId 42 gives a group tag
        // even when devId is set.
        if (groupId != -1){
            tag = new UiDownloadTag(groupId, from);
        }else {
            tag = new UiDownloadTag(devId, from);
        }
        TuyaUIDownloader.Builder builder = new TuyaUIDownloader.Builder();
        // Only a uiType of exactly "RN" uses the RN paths. Any other value, null included, uses
        // the full-screen paths, since TextUtils.equals accepts null.
        boolean isRN = TextUtils.equals("RN",uiType);
        builder.setTag(tag)
                .setUiId(ui)
                .setUiType(uiType)
                .setDownloadPath(isRN? FilePaths.getRnDownloadPath("tmp/"):FullScreenUtil.getDownloadPath("tmp/"))
                .setUnZipPath(isRN? FilePaths.getRnUnzipPath():FullScreenUtil.getUnzipPath())
                .setUiPhase(uiPhase);
        // Goes through getInstance rather than this, so after cancelAll the request lands in a
        // fresh manager.
        UiDownloadManager.getInstance().startDownload(builder);
    }

    public void cancelAll(){
        // Each registered downloader is destroyed, but the map keeps its entries.
        for (Map.Entry<String,TuyaUIDownloader> entry: downloaders.entrySet()){
            entry.getValue().destroy();
        }
        // Clearing the static field makes the next getInstance create a new manager with an empty
        // map.
        instance = null;
    }

    @Override
    public void onError(TuyaUIDownloader.Builder builder, String errorCode, String errorMsg) {
        // Removing the entry by UI id lets a later startDownload for the same id start again.
        downloaders.remove(builder.getUiId());
        EventSender.sendDownloaderUIStatus((UiDownloadTag) builder.getTag(), errorCode, errorMsg);
    }

    @Override
    public void onSuccess(TuyaUIDownloader.Builder builder) {
        downloaders.remove(builder.getUiId());
        EventSender.sendDownloadSuccess((UiDownloadTag) builder.getTag());
    }

    @Override
    public void onProgress(TuyaUIDownloader.Builder builder, int progress) {
        // Progress leaves the map unchanged.
        EventSender.sendDownloadProgress((UiDownloadTag) builder.getTag(), progress);
    }

    /**
     * Identifies who asked for a download. Type 1 carries only devId and type 2 only groupId; the
     * other field stays null.
     */
    public static class UiDownloadTag {
        private String devId;
        private Long groupId;
        private int type;
        private int from;



        public UiDownloadTag(String devId, int from) {
            this.devId = devId;
            this.type = 1;
            this.from = from;

        }

        public UiDownloadTag(Long groupId, int from) {
            this.groupId = groupId;
            this.from = from;
            this.type = 2;

        }

        public int getFrom() {
            return from;
        }

        public String getDevId() {
            return devId;
        }

        public Long getGroupId() {
            return groupId;
        }

        public int getType() {
            return type;
        }
    }
}
