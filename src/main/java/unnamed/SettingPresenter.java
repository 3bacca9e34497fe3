/*
 * loadData puts the voice and shake switches, the display name of the system locale and the size
 * of the cache folder into the view. The two setters write a switch back at once. clearCache
 * empties the cache folder with delete, then measures it again with size so the view shows what is
 * left. Both helpers recurse through folders.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.text.format.Formatter;

import com.syteno.stencil.model.personalCenter.ISettingView;
import com.tuya.smart.android.mvp.presenter.BasePresenter;

import java.io.File;
import java.util.Locale;

/**
 * Settings: the voice and shake switches (kept in LoginStatsReporter's store, on unless turned
 * off), the language (the system's), and the app's cache with its size.
 */
public class SettingPresenter extends BasePresenter {
    private static final String KEY_VOICE = "setting_voice";
    private static final String KEY_SHAKE = "setting_shake";

    private final Activity mActivity;
    private final ISettingView mView;

    public SettingPresenter(Activity activity, ISettingView view) {
        mActivity = activity;
        mView = view;
    }

    public void loadData() {
        // A key that was never saved reads as true.
        mView.setVoiceSettingStatus(LoginStatsReporter.read(KEY_VOICE, true));
        mView.setShakeSettingStatus(LoginStatsReporter.read(KEY_SHAKE, true));
        mView.setLang(Locale.getDefault().getDisplayName());
        // formatFileSize turns the byte count into short text with a unit.
        mView.updateCacheSize(Formatter.formatFileSize(mActivity, size(mActivity.getCacheDir())));
    }

    public void setVoiceEnabled(boolean enabled) {
        LoginStatsReporter.save(KEY_VOICE, enabled);
    }

    public void setShakeEnabled(boolean enabled) {
        LoginStatsReporter.save(KEY_SHAKE, enabled);
    }

    /** The app speaks the system's language: the system's language settings. */
    public void openLanguageSetting() {
        ActivityNavigator.startActivity(mActivity, new Intent(Settings.ACTION_LOCALE_SETTINGS), 0, false);
    }

    /** Empties the cache folder (images, downloads) and shows its new size. */
    public void clearCache() {
        delete(mActivity.getCacheDir());
        mView.updateCacheSize(Formatter.formatFileSize(mActivity, size(mActivity.getCacheDir())));
    }

    /** A file's length, or the total of what a folder holds. */
    private static long size(File file) {
        File[] children = file.listFiles();
        // listFiles gives null for a plain file, which ends the recursion. A folder's own length
        // is not counted. For example, a folder holding files of 100 and 200 bytes and a subfolder
        // with a 50-byte file gives 350.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += size(child);
        }
        return size;
    }

    /** Deletes what the folder holds, keeping the folder. */
    private static void delete(File folder) {
        File[] children = folder.listFiles();
        for (File child : children == null ? new File[0] : children) {
            // Children are emptied first because File.delete does not remove a folder that still
            // has contents. The folder first passed in is itself never deleted.
            delete(child);
            child.delete();
        }
    }
}
