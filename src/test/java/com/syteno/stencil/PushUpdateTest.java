/*
 * Drives push messages and update downloads under Robolectric. A push body goes to
 * PushAgent.receive, which must start TuyaNotifyService; run then executes that service until it
 * stops itself, and the notifications and activity starts it caused are read from the shadows. The
 * update helper offers version 1.0.0, runs UpdateDownloadService, and writes the file itself. It
 * then marks the system download finished and broadcasts completion, runs DownloadStatusService,
 * and returns the re-read update row. setUp clears UpdateService's singleton before each test, so
 * each test opens the update table afresh.
 */
package com.syteno.stencil;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.syteno.stencil.activity.base.BrowserActivity;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.component.notify.TuyaNotifyService;
import com.syteno.stencil.component.update.DownloadMode;
import com.syteno.stencil.component.update.DownloadStatusEnum;
import com.syteno.stencil.component.update.DownloadStatusService;
import com.syteno.stencil.component.update.UpdateDownloadService;
import com.syteno.stencil.component.update.UpdateUtil;
import com.syteno.stencil.sqlite.model.UpdateDO;
import com.syteno.stencil.sqlite.service.UpdateService;
import com.umeng.message.PushAgent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import unnamed.AnalyticsUtil;
import unnamed.UpdateManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages reaching their notices, and the update download's completion. */
@RunWith(RobolectricTestRunner.class)
public class PushUpdateTest {

    /**
     * The test application, used to receive pushes and to read started services, started
     * activities and notifications.
     */
    private StencilApp mApp;

    @Before
    public void setUp() throws Exception {
        mApp = (StencilApp) RuntimeEnvironment.getApplication();
        // A fresh process has no update table open yet.
        Field instance = UpdateService.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs a started service as the system would, until it stops itself. */
    private static void run(Class<? extends Service> type, Intent intent) {
        // startCommand passes flags 0 and start id 1; the wait ends only when the service calls
        // stopSelf, so its work, asynchronous or not, is finished on return.
        Service service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
        AppHost.waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    /** A message with the custom link arrives through the push channel and is handled. */
    private void push(String custom) throws Exception {
        JSONObject body = new JSONObject().put("title", "Stencil").put("text", "news");
        // A null custom value leaves the field out entirely, testing a message with no link.
        if (custom != null) {
            body.put("custom", custom);
        }
        PushAgent.getInstance(mApp).receive(body.toString());
        // Checks first that receiving started the notify service, then runs it with that same
        // intent.
        Intent intent = shadowOf(mApp).getNextStartedService();
        assertEquals(TuyaNotifyService.class.getName(), intent.getComponent().getClassName());
        run(TuyaNotifyService.class, intent);
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void eachNoticeKindIsDispatched() throws Exception {
        // A browser message starts BrowserActivity with the link as URI and ct as title, and posts
        // one notice titled ct with the app's push icon.
        push("tuya://browser?a=open&ct=Offers&cc=New lamps&p={\"id\":1}&link=https://example.com/offers");
        Intent page = shadowOf(mApp).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://example.com/offers", page.getStringExtra(BrowserActivity.EXTRA_URI));
        assertEquals("Offers", page.getStringExtra(BrowserActivity.EXTRA_TITLE));
        assertEquals(1, notifications().size());
        assertEquals("Offers", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(mApp.getPushIconResId(), notifications().get(0).getSmallIcon().getResId());

        assertFalse(AnalyticsUtil.getBoolean("message_has_new"));
        // A message notice sets both new flags that the home screen's red dot reads, and posts a
        // second notice.
        push("tuya://message?a=new&ct=Message&cc=Your bulb went offline&p={}&link=none");
        assertTrue(AnalyticsUtil.getBoolean("message_has_new"));
        assertTrue(AnalyticsUtil.getBoolean("home_center_tab_has_new"));
        assertEquals(2, notifications().size());

        // A system notice only posts a notice, with cc as its text; no activity follows, since the
        // browser start was already consumed above.
        push("tuya://system?a=notice&ct=Maintenance&cc=Tonight at ten&p={}&link=none");
        assertEquals(3, notifications().size());
        assertEquals("Tonight at ten", notifications().get(2).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNull(shadowOf(mApp).getNextStartedActivity());
    }

    @Test
    public void unknownOrBrokenMessagesAreIgnored() throws Exception {
        // Unknown host, missing custom field, non-tuya scheme and a truncated query must all post
        // nothing and start nothing.
        push("tuya://unknown?a=x&ct=Lost&cc=Nobody&p={}&link=none");
        push(null);
        push("https://example.com/?a=x");
        // A key without its value ends the parse.
        push("tuya://browser?a=open&ct=Offers&cc=New lamps&link");
        assertTrue(notifications().isEmpty());
        assertNull(shadowOf(mApp).getNextStartedActivity());
    }

    /**
     * Downloads the offered version as the app does; the system finishes it with the given status
     * and file content (null: what the cloud serves at the download's address), and tells the app so.
     */
    private UpdateDO download(DownloadMode mode, String content, int status) throws Exception {
        // The installed version is set to 0.9.0 so the cloud's 1.0.0 counts as newer and is
        // offered.
        shadowOf(mApp.getPackageManager()).getInternalMutablePackageInfo(mApp.getPackageName()).versionName = "0.9.0";
        DownloadManager system = (DownloadManager) mApp.getSystemService(Context.DOWNLOAD_SERVICE);
        // A device's download ids start at 1, Robolectric's at 0: take that one first.
        system.enqueue(new DownloadManager.Request(Uri.parse("http://localhost/other")));
        // checkUpdate fills the update bean that startDownloadService reads, so it must run first.
        UpdateUtil.checkUpdate();
        UpdateUtil.startDownloadService(UpdateManager.getInstance().getUpdateBean(), mode);
        run(UpdateDownloadService.class, shadowOf(mApp).getNextStartedService());
        UpdateDO record = UpdateService.getInstance().getByVersion("1.0.0");
        // Before the system reports anything the row must already exist with DOWNLOADING.
        assertEquals(DownloadStatusEnum.DOWNLOADING.type, record.status);

        // The cloud's file at the row's URL is fetched; non-empty content is required for the
        // package check.
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(record.url).build()).execute().body().bytes();
        assertTrue(served.length > 0);
        try (FileOutputStream out = new FileOutputStream(record.downloadFile)) {
            // A null content writes the served bytes unchanged; any text, such as "tampered",
            // replaces them so the package check should fail.
            out.write(content == null ? served : content.getBytes("UTF-8"));
        }
        // The row keeps the system download id as a string.
        long id = Long.parseLong(record.downloadId);
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(shadowOf(system).getRequest(id));
        // The status is set on the shadow request so the app's query of this download id reports
        // it.
        request.setStatus(status);
        mApp.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Idling the main looper delivers the completion broadcast, whose receiver must start
        // DownloadStatusService.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(mApp).getNextStartedService();
        assertEquals(DownloadStatusService.class.getName(), intent.getComponent().getClassName());
        run(DownloadStatusService.class, intent);
        // Re-read after the service ran, so the returned row reflects what it stored.
        return UpdateService.getInstance().getByVersion("1.0.0");
    }

    @Test
    public void silentDownloadIsMarkedAndOffered() throws Exception {
        UpdateDO record = download(DownloadMode.SILENT, null, DownloadManager.STATUS_SUCCESSFUL);
        // A silent download that succeeds and passes the check is marked DOWNLOADED and offered by
        // a notice whose intent installs the downloaded file; no activity starts.
        assertEquals(DownloadStatusEnum.DOWNLOADED.type, record.status);
        assertEquals(1, notifications().size());
        Notification notice = notifications().get(0);
        assertEquals("Tap to install version 1.0.0", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent install = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(record.downloadFile, install.getData().getPath());
        assertNull(shadowOf(mApp).getNextStartedActivity());
    }

    @Test
    public void shownDownloadOpensInstaller() throws Exception {
        UpdateDO record = download(DownloadMode.NOTIFY, null, DownloadManager.STATUS_SUCCESSFUL);
        // In notify mode the installer starts at once and the row becomes INSTALLING, with no
        // notice posted.
        assertEquals(DownloadStatusEnum.INSTALLING.type, record.status);
        Intent installer = shadowOf(mApp).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void badPackageOrFailedDownloadIsNotMarked() throws Exception {
        // Both calls write the same 1.0.0 row; a tampered file and a failed download each leave it
        // at DOWNLOADING, with no notice or installer.
        UpdateDO record = download(DownloadMode.SILENT, "tampered", DownloadManager.STATUS_SUCCESSFUL);
        assertEquals(DownloadStatusEnum.DOWNLOADING.type, record.status);
        record = download(DownloadMode.SILENT, null, DownloadManager.STATUS_FAILED);
        assertEquals(DownloadStatusEnum.DOWNLOADING.type, record.status);
        assertTrue(notifications().isEmpty());
        assertNull(shadowOf(mApp).getNextStartedActivity());
    }
}
