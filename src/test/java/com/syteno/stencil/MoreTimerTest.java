/*
 * Drives a device panel's "more" screen, its device-info and rename flows, and the device and
 * group timer screens under Robolectric, checking each step both on screen and in the cloud's own
 * answers fetched with call(). more() and launchStarted() launch the next screen started for a
 * result and keep that launch in mStarted, and deliver() later returns the finished screen's
 * result through that same mStarted. Whenever a nested screen is opened in between, a test must
 * keep a copy of the outer launch and put it back into mStarted before delivering to the outer
 * screen. Every test signs in and binds fresh devices first.
 */
package com.syteno.stencil;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.activity.alarm.AlarmSettingActivity;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.syteno.stencil.activity.base.BrowserActivity;
import com.syteno.stencil.activity.panel.TYRCTSmartPanelActivity;
import com.syteno.stencil.activity.webview.SmartDeviceActivity;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.apache.commons.lang3.reflect.MethodUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import unnamed.AlarmUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A panel's "more" screen, device info, and the timers of devices and groups. */
@RunWith(RobolectricTestRunner.class)
public class MoreTimerTest {
    /**
     * The panel screen that more() opened, or that a test launched itself; results from the "more"
     * screen are delivered back to it.
     */
    private Activity mPanel;
    /**
     * The last launch-for-result recorded by launchStarted(); each new call overwrites it, which
     * is why tests save copies such as toList and toPanel.
     */
    private ShadowActivity.IntentForResult mStarted;

    /**
     * Reads only the activity's own window, so text inside a dialog is not included; dialogs are
     * read through ShadowDialog instead.
     */
    private static List<String> texts(Activity activity) {
        return AppHost.texts(activity.getWindow().getDecorView());
    }

    /**
     * pairs alternates a String key and its value, e.g. call("timer.list", "devId", id) sends one
     * post field; an odd count throws on pairs[i + 1] and a non-String key throws
     * ClassCastException. The raw result string is returned so callers can parse it with fastjson
     * or search it as text.
     */
    private static String call(String api, Object... pairs) {
        ApiParams params = new ApiParams(api, "1.0");
        for (int i = 0; i < pairs.length; i += 2) {
            params.putPostData((String) pairs[i], pairs[i + 1]);
        }
        return new Business().syncRequest(params).getResult();
    }

    /** Opens the web panel of the device (shown for the group, or -1) and its "more" screen. */
    private Activity more(DeviceBean device, long groupId) throws Exception {
        // A groupId of -1 opens the panel for the device alone, so the "more" screen shows the
        // device menu instead of the group menu.
        mPanel = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), SmartDeviceActivity.class)
                .putExtra("devId", device.getDevId()).putExtra("groupId", groupId)
                .putExtra(BrowserActivity.EXTRA_TITLE, device.getName()));
        ((SmartDeviceActivity) mPanel).getToolBar().getMenu().performIdentifierAction(R.id.action_more, 0);
        // 1092 is the request code the panel uses for its "more" screen, the same code PanelTest
        // feeds into the React Native panel's onActivityResult.
        return launchStarted(mPanel, 1092);
    }

    private Activity launchStarted(Activity activity, int requestCode) throws Exception {
        // If the activity started nothing for a result this returns null, and reading requestCode
        // then fails with a NullPointerException instead of an assertion message.
        mStarted = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, mStarted.requestCode);
        return AppHost.launch(mStarted.intent);
    }

    /** Hands the finished screen's result to the one that started it (mStarted). */
    private void deliver(Activity from, Activity to) {
        // Waiting until the screen is finishing makes sure its last setResult has happened before
        // the code and intent are read.
        AppHost.waitFor(from::isFinishing);
        // The request is matched by mStarted.intent, so mStarted must be the launch that 'to'
        // made; otherwise the result goes to the wrong request or is not matched at all.
        shadowOf(to).receiveResult(mStarted.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private static void tap(Activity activity, int listId, String text, boolean longPress) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        // Waits until rows are attached and the text is somewhere on screen, because the list
        // fills after an asynchronous load.
        AppHost.waitFor(() -> list.getChildCount() > 0 && texts(activity).contains(text));
        // Every row that shows the text is pressed, not only the first one, so the text should be
        // unique within the list.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains(text)) {
                if (longPress) { // consumed, so that lifting the finger is no tap
                    assertTrue(list.getChildAt(i).performLongClick());
                } else {
                    list.getChildAt(i).performClick();
                }
            }
        }
    }

    /**
     * Clicks the positive button of whichever dialog opened last; the cast fails if that dialog is
     * not a support AlertDialog.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * In the 12-hour layout meridiem 0 is AM and 1 is PM, e.g. (7, 30, 1) is saved as "19:30"; in
     * 24-hour mode the meridiem picker is hidden but is still set here.
     */
    private static void setPickers(Activity setting, int hour, int minute, int meridiem) {
        ((NumberPicker) setting.findViewById(R.id.np_hour)).setValue(hour);
        ((NumberPicker) setting.findViewById(R.id.np_minute)).setValue(minute);
        ((NumberPicker) setting.findViewById(R.id.np_meridiem)).setValue(meridiem);
    }

    private static void save(Activity setting) {
        ((Toolbar) setting.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_menu_save, 0);
    }

    @Test
    public void deviceMenuRenamesAndThePanelTakesTheNewTitle() throws Exception {
        AppHost.signIn();
        // A plain device rather than a group member, so the menu has device-only rows and no
        // "Dismiss group".
        DeviceBean socket = AppHost.bindDevice("p_socket");
        Activity more = more(socket, -1);
        List<String> shown = texts(more);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Rename", socket.getName(), "Device info",
                "Timer", "Share", "Remove device", "Factory reset")));
        assertFalse(shown.contains("Dismiss group"));
        // Until the next layout after a change, a row has no position and so no divider space
        RecyclerView rows = (RecyclerView) more.findViewById(R.id.recycler_panel_more);
        rows.getAdapter().notifyDataSetChanged();
        Rect space = new Rect();
        // The offsets are asked for the first child with a new State while the adapter has a
        // change pending.
        rows.getItemDecorationAt(0).getItemOffsets(space, rows.getChildAt(0), rows, new RecyclerView.State());
        assertTrue(space.isEmpty());
        tap(more, R.id.recycler_panel_more, "Device info", false);
        // Device info opens as a plain started screen, and its texts are checked against the bound
        // device's ID, name, product "p_socket" and online state.
        List<String> info = texts(AppHost.next(more));
        assertTrue(info.toString(), info.containsAll(Arrays.asList("Device ID", socket.getDevId(), socket.getName(),
                "p_socket", "Online")));

        tap(more, R.id.recycler_panel_more, "Rename", false);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(android.R.id.edit)).setText("Desk socket");
        confirm();
        AppHost.waitFor(() -> texts(more).contains("Desk socket"));
        // The rename must also reach the SDK's local device cache, not just the row on screen.
        assertEquals("Desk socket", TuyaUser.getDeviceInstance().getDev(socket.getDevId()).getName());
        // Going back finishes the "more" screen with the new title in its result, which the panel
        // applies to its toolbar without closing itself.
        more.onBackPressed();
        deliver(more, mPanel);
        assertEquals("Desk socket", ((SmartDeviceActivity) mPanel).getToolBar().getTitle());
        assertFalse(mPanel.isFinishing());
    }

    @Test
    public void reactNativePanelOpensTheMoreScreenFromItsModule() throws Exception {
        AppHost.signIn();
        DeviceBean bulb = AppHost.bindDevice("p_bulb");
        mPanel = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), TYRCTSmartPanelActivity.class)
                .putExtra(TYRCTSmartPanelActivity.EXTRA_DEVID, bulb.getDevId()));
        // What the panel's JavaScript calls: TYRCTPanelManager.openMore().
        ReactPackage panelPackage = (ReactPackage) FieldUtils.readField(mPanel, "mTYRCTPanelReactPackage", true);
        // The module at index 0 is taken to be the panel manager, and openMore is invoked
        // reflectively just as the JavaScript side would call it.
        MethodUtils.invokeMethod(panelPackage.createNativeModules(new ReactApplicationContext(mPanel, null)).get(0),
                true, "openMore");
        assertTrue(texts(launchStarted(mPanel, 1092)).containsAll(Arrays.asList(bulb.getName(), "Remove device")));
    }

    @Test
    public void removeAndFactoryResetCloseThePanelAndLeaveTheCloud() throws Exception {
        AppHost.signIn();
        DeviceBean kept = AppHost.bindDevice("p_socket");
        // One pass uses Remove device and one uses Factory reset; each pass binds a fresh socket
        // and puts it into a new "Hall" group with kept, so two groups exist at the end.
        for (int button : new int[]{R.id.tv_remove_dev, R.id.tv_reset_dev}) {
            DeviceBean socket = AppHost.bindDevice("p_socket");
            call("group.add", "name", "Hall", "devIds", Arrays.asList(socket.getDevId(), kept.getDevId()));
            Activity more = more(socket, -1);
            more.findViewById(button).performClick();
            confirm();
            // The result tells the panel to exit, so the panel finishes and the removed device is
            // gone from the local cache.
            deliver(more, mPanel);
            assertTrue(mPanel.isFinishing());
            assertNull(TuyaUser.getDeviceInstance().getDev(socket.getDevId()));
        }
        // Each group keeps only the device that is left.
        for (Object group : JSON.parseArray(call("group.list"))) {
            // Both groups must list only kept's ID, which shows that removing the device also
            // takes it out of every group it belonged to.
            assertEquals(Arrays.asList(kept.getDevId()), ((JSONObject) group).getJSONArray("devIds"));
        }
    }

    @Test
    public void deviceTimersAreAddedEditedSwitchedAndDeleted() throws Exception {
        AppHost.signIn();
        DeviceBean socket = AppHost.bindDevice("p_socket");
        Activity more = more(socket, -1);
        tap(more, R.id.recycler_panel_more, "Timer", false);
        Activity alarm = AppHost.next(more);
        AppHost.waitFor(() -> texts(alarm).contains("No timers yet"));

        alarm.findViewById(R.id.tv_add_clock_time).performClick();
        // 0x101 is the request code for the timer setting screen, both for adding and for editing
        // a timer.
        Activity setting = launchStarted(alarm, 0x101);
        setPickers(setting, 7, 30, 1);
        RecyclerView dps = (RecyclerView) setting.findViewById(R.id.add_alarm_list);
        AppHost.waitFor(() -> dps.getChildCount() > 0);
        // Keeps the latest dialog so the check after the dropped tap can prove that no new dialog
        // appeared.
        Dialog none = ShadowDialog.getLatestDialog();
        dps.getAdapter().notifyDataSetChanged();
        dps.getChildAt(0).performClick(); // a tap while the rows are laid out again is dropped
        assertEquals(none, ShadowDialog.getLatestDialog());
        // Lets the relayout finish so that the rows accept taps again.
        AppHost.settle();
        tap(setting, R.id.add_alarm_list, "Switch", false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // launchStarted() below overwrites mStarted with the repeat-days launch, so the alarm
        // screen's 0x101 launch is kept here and restored before saving.
        ShadowActivity.IntentForResult toList = mStarted;
        setting.findViewById(R.id.add_alarm_repeat_layout).performClick();
        Activity days = launchStarted(setting, 0x102);
        // Items 1 to 5 are Monday to Friday, because the loops string starts on Sunday; this is
        // saved as "0111110" and shown as "Weekdays".
        for (int day = 1; day <= 5; day++) {
            ((ListView) days.findViewById(R.id.lv_choose_clock_day)).performItemClick(null, day, day);
        }
        // The back key finishes the days screen with the selected days as its result.
        days.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        deliver(days, setting);
        assertTrue(texts(setting).contains("Weekdays"));
        save(setting);
        mStarted = toList;
        deliver(setting, alarm);
        // 7:30 with PM is shown as "07:30 PM" but stored in the cloud in 24-hour form as "19:30".
        AppHost.waitFor(() -> texts(alarm).containsAll(Arrays.asList("07:30 PM", "Weekdays", "Switch: Off")));
        JSONArray timers = JSON.parseArray(call("timer.list", "devId", socket.getDevId()));
        assertEquals("19:30", timers.getJSONObject(0).getString("time"));
        assertEquals("0111110", timers.getJSONObject(0).getString("loops"));
        // dps arrives as a JSON string inside the timer object, so it is parsed again before key
        // "1" is read.
        assertEquals(false, JSON.parseObject(timers.getJSONObject(0).getString("dps")).get("1"));

        RecyclerView timerRows = (RecyclerView) alarm.findViewById(R.id.lv_clock_time);
        // Clears earlier launches so the null check below proves that the dropped tap started
        // nothing.
        shadowOf(alarm).clearNextStartedActivities();
        timerRows.getAdapter().notifyDataSetChanged();
        timerRows.getChildAt(0).performClick(); // dropped while the rows are laid out again
        assertNull(shadowOf(alarm).getNextStartedActivityForResult());
        AppHost.settle();
        tap(alarm, R.id.lv_clock_time, "07:30 PM", false);
        // The edit launch replaces mStarted, so the deliver after saving needs no restore.
        setting = launchStarted(alarm, 0x101);
        // The picker shows 7 for the stored "19:30" because the 12-hour layout is in use; changing
        // the minute to 45 gives "19:45".
        assertEquals(7, ((NumberPicker) setting.findViewById(R.id.np_hour)).getValue());
        ((NumberPicker) setting.findViewById(R.id.np_minute)).setValue(45);
        save(setting);
        deliver(setting, alarm);
        AppHost.waitFor(() -> texts(alarm).contains("07:45 PM"));
        assertEquals("19:45", JSON.parseArray(call("timer.list", "devId", socket.getDevId())).getJSONObject(0).getString("time"));

        RecyclerView list = (RecyclerView) alarm.findViewById(R.id.lv_clock_time);
        ((com.tuya.smart.widget.SwitchButton) list.getChildAt(0).findViewById(R.id.sb_open_clock_time)).setChecked(false);
        AppHost.waitFor(() -> call("timer.list", "devId", socket.getDevId()).contains("\"status\":0"));
        AppHost.waitFor(() -> list.getChildAt(0).findViewById(R.id.v_offline).getVisibility() == View.VISIBLE);

        // A long press on the row deletes the timer without any confirmation, leaving the cloud
        // list as "[]".
        tap(alarm, R.id.lv_clock_time, "07:45 PM", true);
        AppHost.waitFor(() -> texts(alarm).contains("No timers yet"));
        assertEquals("[]", call("timer.list", "devId", socket.getDevId()));
    }

    @Test
    public void groupMenuAddsGroupTimersAndDismissesTheGroup() throws Exception {
        AppHost.signIn();
        DeviceBean first = AppHost.bindDevice("p_socket");
        DeviceBean second = AppHost.bindDevice("p_socket");
        // The ID of the new group comes from the cloud's answer and is passed to more() so that
        // the panel shows the group.
        long groupId = JSON.parseObject(call("group.add", "name", "Hall",
                "devIds", Arrays.asList(first.getDevId(), second.getDevId()))).getLongValue("id");
        Activity more = more(first, groupId);
        // The timer flow overwrites mStarted, so the panel's launch of the "more" screen is kept
        // here for delivering the dismiss result.
        ShadowActivity.IntentForResult toPanel = mStarted;
        List<String> shown = texts(more);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Timer", "Share", "Dismiss group")));
        assertFalse(shown.contains("Rename") || shown.contains("Remove device"));

        tap(more, R.id.recycler_panel_more, "Timer", false);
        Activity alarm = AppHost.next(more);
        alarm.findViewById(R.id.tv_add_clock_time).performClick();
        Activity setting = launchStarted(alarm, 0x101);
        // Hour 6, minute 5 and AM with no repeat days chosen; the list shows "Once" and "Switch:
        // On" for it.
        setPickers(setting, 6, 5, 0);
        save(setting);
        deliver(setting, alarm);
        AppHost.waitFor(() -> texts(alarm).containsAll(Arrays.asList("06:05 AM", "Once", "Switch: On")));
        // Group timers are listed in the cloud by groupId, not by the ID of a device.
        assertTrue(call("timer.list", "groupId", groupId).contains("\"time\":\"06:05\""));

        more.findViewById(R.id.tv_remove_group).performClick();
        confirm();
        mStarted = toPanel;
        deliver(more, mPanel);
        assertTrue(mPanel.isFinishing());
        // After dismissing, no group named "Hall" is left and the panel has been told to exit.
        assertFalse(call("group.list").contains("Hall"));
    }

    @Test
    public void hoursConvertBetween12And24HourModes() throws Exception {
        AppHost.signIn();
        AlarmTimerWrapperBean midnight = new AlarmTimerWrapperBean();
        // "00:15" in the 12-hour layout shows hour 12 with AM (meridiem 0), while getHour()
        // returns 0.
        midnight.getAlarmTimerBean().setTime("00:15");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmSettingActivity.class)
                .putExtra(AlarmSettingActivity.GWTIMER, midnight);
        AlarmSettingActivity setting = (AlarmSettingActivity) AppHost.launch(intent);
        assertEquals(12, ((NumberPicker) setting.findViewById(R.id.np_hour)).getValue());
        assertEquals(0, ((NumberPicker) setting.findViewById(R.id.np_meridiem)).getValue());
        assertEquals(0, setting.getHour());
        // 12 PM maps to hour 12 and 11 PM maps to 23, so hour 12 is the special case on both sides
        // of noon.
        setPickers(setting, 12, 0, 1);
        assertEquals(12, setting.getHour());
        setPickers(setting, 11, 0, 1);
        assertEquals(23, setting.getHour());

        // Switching the system setting to 24-hour affects the next launch, which then shows hour 0
        // directly and hides the meridiem picker.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "24");
        setting = (AlarmSettingActivity) AppHost.launch(intent);
        assertEquals(0, ((NumberPicker) setting.findViewById(R.id.np_hour)).getValue());
        assertEquals(View.GONE, setting.findViewById(R.id.np_meridiem).getVisibility());
        ((NumberPicker) setting.findViewById(R.id.np_hour)).setValue(18);
        assertEquals(18, setting.getHour());
    }

    @Test
    public void repeatDaysReadAsPresetsOrDayNames() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Seven characters from Sunday to Saturday; the set patterns get preset names, and any
        // other pattern lists its days, e.g. "0100010" sets positions 1 and 5, which reads "Mon
        // Fri".
        assertEquals("Every day", AlarmUtils.getRepeatText(context, "1111111"));
        assertEquals("Weekdays", AlarmUtils.getRepeatText(context, "0111110"));
        assertEquals("Weekends", AlarmUtils.getRepeatText(context, "1000001"));
        assertEquals("Once", AlarmUtils.getRepeatText(context, "0000000"));
        assertEquals("Mon Fri", AlarmUtils.getRepeatText(context, "0100010"));
    }
}
