/*
 * Tests the device sharing screens under Robolectric: choosing devices and a member, the list of
 * share relations, the per-member and per-device edit screens, and picking a member's number from
 * contacts. setUp signs in two accounts, so the owner is the current user. Shares are made either
 * through the UI or straight on the cloud with synchronous requests. memberDevIds briefly saves
 * the member as the user to read the member's devices, then saves the owner again, so later steps
 * keep acting as the owner. The assertions check toasts, texts on screen, started intents and
 * cloud answers.
 */
package com.syteno.stencil;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kyleduo.switchbutton.SwitchButton;
import com.syteno.stencil.activity.home.HomeActivity;
import com.syteno.stencil.activity.personalCenter.PhoneNumberChooseActivity;
import com.syteno.stencil.activity.personalCenter.shared.DevShareEditActivity;
import com.syteno.stencil.activity.personalCenter.shared.DevSharedMemberAddActivity;
import com.syteno.stencil.activity.personalCenter.shared.ReceivedUserShareEditActivity;
import com.syteno.stencil.activity.personalCenter.shared.SelectShareDevsActivity;
import com.syteno.stencil.activity.personalCenter.shared.SelectSharedMemberAddActivity;
import com.syteno.stencil.activity.personalCenter.shared.ShareListActivity;
import com.syteno.stencil.activity.personalCenter.shared.ShareSettingActivity;
import com.syteno.stencil.activity.personalCenter.shared.UserShareEditActivity;
import com.tuya.smart.android.device.bean.DevBean;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing devices: with a member's account, a member's shares, and a device's share list. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Application context used to build the intents.
     */
    private Application mApp;
    /**
     * The account that receives shares; it signs in first, so it is not the current user after
     * setUp.
     */
    private User mMember;
    /**
     * The account that shares devices; the second sign-in makes it the current user for the
     * screens and for ask().
     */
    private User mOwner;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // The order matters: the later sign-in leaves the owner as the current user.
        mMember = AppHost.signIn();
        mOwner = AppHost.signIn();
    }

    /** Asks the cloud as the signed-in user: the answer's JSON, or the error code. */
    private static String ask(String api, Object... keysAndValues) {
        // Arguments alternate key and value; keys must be Strings, and an odd count throws
        // ArrayIndexOutOfBoundsException.
        ApiParams params = new ApiParams(api, "1.0");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.putPostData((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        BusinessResponse response = new Business().syncRequest(params);
        // On failure the error code comes back instead of JSON, so callers may compare it with a
        // string but must not parse it.
        return response.isSuccess() ? response.getResult() : response.getErrorCode();
    }

    /** Shares the devices with the member straight on the cloud; the relation's id. */
    private long shareWithMember(String... devIds) {
        // Shares as the current user, normally the owner, addressing the member by e-mail;
        // getLongValue gives 0 if the answer has no "id".
        return JSON.parseObject(ask("share.add", "account", mMember.getEmail(),
                "devIds", Arrays.asList(devIds))).getLongValue("id");
    }

    private List<String> memberDevIds() {
        // The device list is read while the member is the saved user, and the owner is saved again
        // before returning.
        TuyaSmartUserManager.getInstance().saveUser(mMember);
        List<String> ids = TuyaUser.getDeviceInstance().getDevList().stream()
                .map(DevBean::getDevId).collect(Collectors.toList());
        TuyaSmartUserManager.getInstance().saveUser(mOwner);
        return ids;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Activity addMember(Activity memberAdd, String account) {
        ((EditText) memberAdd.findViewById(R.id.et_account)).setText(account);
        memberAdd.findViewById(R.id.btn_share).performClick();
        return memberAdd;
    }

    /**
     * Depth-first search that returns the first view of the type, the view itself included, or
     * null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The loop condition tests for ViewGroup on every pass, so a plain view ends the search at
        // once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void tickedDevicesReachTheMember() throws Exception {
        DeviceBean first = AppHost.bindDevice("p_bulb");
        DeviceBean second = AppHost.bindDevice("p_bulb");
        DeviceBean kept = AppHost.bindDevice("p_bulb");
        Activity select = AppHost.launch(new Intent(mApp, SelectShareDevsActivity.class));
        RecyclerView list = (RecyclerView) select.findViewById(R.id.recycler_share_devs_select);
        // Rows fill in after loading, so the test waits for all three bound devices.
        AppHost.waitFor(() -> list.getChildCount() == 3);
        // The first two rows are ticked and the third left alone; the shared and kept checks below
        // rely on the rows following bind order.
        list.getChildAt(0).findViewById(R.id.cb_share).performClick();
        list.getChildAt(1).findViewById(R.id.cb_share).performClick();

        // "Share new devices" is set on the share setting screen and comes back to this one.
        assertEquals("On", text(select, R.id.tv_share_open_new));
        // The default is On; turning the switch off on the setting screen updates this screen's
        // label at once, and the choice goes with the share.
        select.findViewById(R.id.fl_share_new_user).performClick();
        Activity setting = AppHost.next(select);
        ((SwitchButton) setting.findViewById(R.id.sb_button)).performClick();
        assertEquals("Off", text(select, R.id.tv_share_open_new));

        select.findViewById(R.id.fl_share_user).performClick();
        // The member is added by e-mail, and the screen finishes once the share succeeds.
        Activity memberAdd = addMember(AppHost.next(select), mMember.getEmail());
        AppHost.waitFor(memberAdd::isFinishing);
        assertEquals("Shared", ShadowToast.getTextOfLatestToast());
        List<String> shared = memberDevIds();
        assertTrue(shared.containsAll(Arrays.asList(first.getDevId(), second.getDevId())));
        assertFalse(shared.contains(kept.getDevId()));
        // The cloud's share user for a shared device has shareFuture false, the choice made on the
        // setting screen.
        JSONObject user = JSON.parseArray(ask("share.users", "devId", first.getDevId())).getJSONObject(0);
        assertFalse(user.getBooleanValue("shareFuture"));
    }

    /** A phone account of the cloud under +86 with a number of its own, logged in there. */
    private static User phoneAccount() {
        // A random number below 100000000 is zero-padded to eight digits after 139, so every draw
        // gives an eleven-digit number.
        String number = "139" + String.format("%08d", new java.util.Random().nextInt(100000000));
        // The registration answer is ignored; the login that follows returns the user.
        ask("user.register", "countryCode", "86", "account", number, "passwd", "secret");
        ApiParams login = new ApiParams("user.login", "1.0");
        login.putPostData("countryCode", "86");
        login.putPostData("account", number);
        login.putPostData("passwd", "secret");
        // The user is parsed from the login answer under country code 86.
        return Business.parse(new Business().syncRequest(login), User.class);
    }

    @Test
    public void phoneMemberIsFoundUnderTheSharersCountryCode() throws Exception {
        mOwner = phoneAccount();
        // The owner becomes the current user as a phone account, so the add screen looks up
        // numbers under the owner's country code.
        TuyaSmartUserManager.getInstance().saveUser(mOwner);
        mMember = phoneAccount();
        DeviceBean device = AppHost.bindDevice("p_bulb");
        Intent intent = new Intent(mApp, SelectSharedMemberAddActivity.class)
                .putStringArrayListExtra(SelectSharedMemberAddActivity.INTENT_DEVIDS, new ArrayList<>(Collections.singletonList(device.getDevId())))
                .putStringArrayListExtra(SelectSharedMemberAddActivity.INTENT_GROUPIDS, new ArrayList<>());
        // An unregistered number is refused with a toast, and the screen stays open for another
        // try.
        Activity memberAdd = addMember(AppHost.launch(intent), "13700000000");
        AppHost.waitFor(() -> "The account does not exist".equals(ShadowToast.getTextOfLatestToast()));
        // The same screen is reused with the member's real number.
        addMember(memberAdd, mMember.getMobile());
        AppHost.waitFor(memberAdd::isFinishing);
        // The member has exactly one device, the only id passed in the intent.
        assertEquals(Collections.singletonList(device.getDevId()), memberDevIds());
    }

    @Test
    public void shareListOpensEachRelationsScreen() throws Exception {
        Activity empty = AppHost.launch(new Intent(mApp, ShareListActivity.class));
        // With no relations, the list shows its background tip, and the toolbar share action
        // starts device selection.
        AppHost.waitFor(() -> empty.findViewById(R.id.list_background_tip).getVisibility() == View.VISIBLE);
        ((Toolbar) empty.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_share, 0);
        assertTrue(AppHost.next(empty) instanceof SelectShareDevsActivity);

        // The owner shares a device with the member; a third account then signs in and shares a
        // device with the owner, and because that sign-in makes it current, the owner is saved
        // again before the list opens.
        long sent = shareWithMember(AppHost.bindDevice("p_bulb").getDevId());
        User sharer = AppHost.signIn();
        long received = JSON.parseObject(ask("share.add", "account", mOwner.getEmail(),
                "devIds", Collections.singletonList(AppHost.bindDevice("p_bulb").getDevId()))).getLongValue("id");
        TuyaSmartUserManager.getInstance().saveUser(mOwner);
        Activity list = AppHost.launch(new Intent(mApp, ShareListActivity.class));
        ListView rows = (ListView) list.findViewById(R.id.lv_share_list);
        AppHost.waitFor(() -> rows.getCount() == 2);
        // Row texts in order: the member's nickname and e-mail for the sent share, then the
        // sharer's nickname with the label for shares received.
        assertEquals(Arrays.asList(mMember.getNickName(), mMember.getEmail(), sharer.getNickName(), "Shares received"),
                AppHost.texts(rows));
        rows.performItemClick(null, 0, 0);
        // Each click is checked through the started intent only: the row's kind picks the screen,
        // and both screens get the relation id under the same key.
        Intent member = shadowOf(list).getNextStartedActivity();
        assertEquals(UserShareEditActivity.class.getName(), member.getComponent().getClassName());
        assertEquals(sent, member.getLongExtra(UserShareEditActivity.INTENT_RELATION_ID, -1));
        rows.performItemClick(null, 1, 1);
        Intent sharerScreen = shadowOf(list).getNextStartedActivity();
        assertEquals(ReceivedUserShareEditActivity.class.getName(), sharerScreen.getComponent().getClassName());
        assertEquals(received, sharerScreen.getLongExtra(UserShareEditActivity.INTENT_RELATION_ID, -1));
    }

    @Test
    public void shareAtTheEndOfPairingOpensTheShareScreen() throws Exception {
        AppHost.allowNativeLibraries();
        Activity home = AppHost.launch(new Intent(mApp, HomeActivity.class));
        ((Toolbar) home.findViewById(R.id.toolbar_top_view)).getMenu().performIdentifierAction(R.id.action_add_device, 0);
        Activity types = AppHost.next(home);
        ListView list = (ListView) types.findViewById(R.id.rv_device_type);
        AppHost.waitFor(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        // Answering the started pairing screen with result code 1013 and no data leads the type
        // list to start device selection and finish itself.
        shadowOf(types).receiveResult(shadowOf(types).getNextStartedActivity(), 1013, null);
        assertTrue(AppHost.next(types) instanceof SelectShareDevsActivity);
        assertTrue(types.isFinishing());
    }

    @Test
    public void unknownAccountIsRefused() throws Exception {
        DeviceBean device = AppHost.bindDevice("p_bulb");
        Intent intent = new Intent(mApp, DevSharedMemberAddActivity.class)
                .putExtra(DevShareEditActivity.INTENT_DEVID, device.getDevId());
        // A random address at example.com has no account, so the cloud refuses it.
        Activity memberAdd = addMember(AppHost.launch(intent), UUID.randomUUID() + "@example.com");
        AppHost.waitFor(() -> "The account does not exist".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal keeps the add screen open and creates no share, as the device's empty user
        // list shows.
        assertFalse(memberAdd.isFinishing());
        assertEquals("[]", ask("share.users", "devId", device.getDevId()));
    }

    @Test
    public void memberIsRenamedAndTheSharerSeen() throws Exception {
        DeviceBean device = AppHost.bindDevice("p_bulb");
        long relationId = shareWithMember(device.getDevId());
        Intent intent = new Intent(mApp, UserShareEditActivity.class)
                .putExtra(UserShareEditActivity.INTENT_RELATION_ID, relationId);
        Activity edit = AppHost.launch(intent);
        // The relation loads asynchronously; the member's nickname and e-mail fill the fields, and
        // the shared device's name appears in the window.
        AppHost.waitFor(() -> text(edit, R.id.et_name).equals(mMember.getNickName()));
        assertEquals(mMember.getEmail(), text(edit, R.id.et_phone_number));
        assertTrue(AppHost.texts(edit.getWindow().getDecorView()).contains(device.getName()));

        edit.findViewById(R.id.fl_name).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The rename dialog's text field is found by its type through find().
        find(dialog.getWindow().getDecorView(), EditText.class).setText("Grandma");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> text(edit, R.id.et_name).equals("Grandma"));
        // The new name is stored on the cloud and shows among the device's share users.
        assertEquals("Grandma", JSON.parseArray(ask("share.users", "devId", device.getDevId()))
                .getJSONObject(0).getString("name"));

        // The member sees the sharer, without the owner's "share new devices".
        TuyaSmartUserManager.getInstance().saveUser(mMember);
        // Opened by the member, the same relation shows the owner's nickname, hides the
        // share-new-devices row and titles its list as shares received.
        Activity received = AppHost.launch(new Intent(mApp, ReceivedUserShareEditActivity.class)
                .putExtra(UserShareEditActivity.INTENT_RELATION_ID, relationId));
        AppHost.waitFor(() -> text(received, R.id.et_name).equals(mOwner.getNickName()));
        assertEquals(View.GONE, received.findViewById(R.id.fl_share_new_user).getVisibility());
        assertEquals("Shares received", text(received, R.id.tv_select_share_dev));
    }

    @Test
    public void shareNewDevicesIsKeptAndRevertedOnceOnFailure() throws Exception {
        long relationId = shareWithMember(AppHost.bindDevice("p_bulb").getDevId());
        Activity edit = AppHost.launch(new Intent(mApp, UserShareEditActivity.class)
                .putExtra(UserShareEditActivity.INTENT_RELATION_ID, relationId));
        // A share made straight on the cloud starts with share new devices off.
        AppHost.waitFor(() -> text(edit, R.id.tv_share_open_new).equals("Off"));
        edit.findViewById(R.id.fl_share_new_user).performClick();
        Activity setting = AppHost.next(edit);
        SwitchButton button = (SwitchButton) setting.findViewById(R.id.sb_button);
        assertFalse(button.isChecked());
        button.performClick();
        // Switching it on sends the change to the cloud, read back through share.relation.get.
        AppHost.waitFor(() -> text(edit, R.id.tv_share_open_new).equals("On"));
        assertTrue(JSON.parseObject(ask("share.relation.get", "relationId", relationId)).getBooleanValue("shareFuture"));
        // A device bound from now on is shared too.
        String newDevId = AppHost.bindDevice("p_bulb").getDevId();
        // A device bound after the change reaches the member without another share.
        assertTrue(memberDevIds().contains(newDevId));

        // A relation the cloud does not know: the switch goes back, and no second request follows.
        Activity failing = AppHost.launch(new Intent(mApp, ShareSettingActivity.class)
                .putExtra(ShareSettingActivity.INTENT_SHARE_NEW_SHARE_WITH_SERVER, true)
                .putExtra(ShareSettingActivity.INTENT_SHARE_NEW_SHARE, false));
        // The intent tells the screen to send changes to the cloud with the switch off but gives
        // no relation id, so the request fails.
        SwitchButton failingButton = (SwitchButton) failing.findViewById(R.id.sb_button);
        failingButton.performClick();
        // The switch turns on at once, before any answer, and is turned back when the failure
        // arrives.
        assertTrue(failingButton.isChecked());
        AppHost.settle();
        assertFalse(failingButton.isChecked());
        // A request under way would have answered on the main looper by now.
        Thread.sleep(300);
        // An idle main looper after the pause shows that turning the switch back did not send a
        // second request.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void deviceShareListAddsAndRemoves() throws Exception {
        DeviceBean device = AppHost.bindDevice("p_bulb");
        Activity edit = AppHost.launch(new Intent(mApp, DevShareEditActivity.class)
                .putExtra(DevShareEditActivity.INTENT_MODE, DevShareEditActivity.INTENT_MODE_DEV)
                .putExtra(DevShareEditActivity.INTENT_DEVID, device.getDevId()));
        RecyclerView list = (RecyclerView) edit.findViewById(R.id.recycler_dev_share_users);
        // A device with no share users shows the empty tip instead of the list.
        AppHost.waitFor(() -> edit.findViewById(R.id.tv_dev_user_empty_tip).getVisibility() == View.VISIBLE);

        edit.findViewById(R.id.btn_add_share).performClick();
        Activity memberAdd = addMember(AppHost.next(edit), mMember.getEmail());
        // Adding a member finishes the add screen, and the list gains one row with the member's
        // nickname and e-mail.
        AppHost.waitFor(() -> memberAdd.isFinishing() && list.getChildCount() == 1);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(Arrays.asList(mMember.getNickName(), mMember.getEmail()), AppHost.texts(list.getChildAt(0)));
        assertTrue(memberDevIds().contains(device.getDevId()));

        // A long click opens a popup menu; its first item, Remove share, is fired through the
        // menu's listener.
        list.getChildAt(0).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Remove share", menu.getMenu().getItem(0).getTitle().toString());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        // With the last share gone, the list is hidden again and the member no longer has the
        // device.
        AppHost.waitFor(() -> list.getVisibility() == View.GONE);
        assertFalse(memberDevIds().contains(device.getDevId()));
    }

    @Test
    public void contactWithSeveralNumbersIsChosenFrom() throws Exception {
        // The permission is granted, and a cursor with two numbers in different formats is served
        // for phone lookups.
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_CONTACTS);
        RoboCursor numbers = new RoboCursor();
        numbers.setColumnNames(Collections.singletonList(ContactsContract.CommonDataKinds.Phone.NUMBER));
        numbers.setResults(new Object[][]{{"138 0013 8000"}, {"139-0013-9000"}});
        shadowOf(mApp.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, numbers);
        Intent intent = new Intent(mApp, SelectSharedMemberAddActivity.class)
                .putStringArrayListExtra(SelectSharedMemberAddActivity.INTENT_DEVIDS, new ArrayList<>())
                .putStringArrayListExtra(SelectSharedMemberAddActivity.INTENT_GROUPIDS, new ArrayList<>());
        Activity memberAdd = AppHost.launch(intent);

        memberAdd.findViewById(R.id.btn_contacts).performClick();
        Intent pick = shadowOf(memberAdd).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked contact's id, 7, is the last segment of the URI, and the screen passes it as
        // the only selection argument of its phone query.
        shadowOf(memberAdd).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals(Collections.singletonList("7"), Arrays.asList(numbers.selectionArgs));

        // The intent is peeked before next() takes the activity, because the chooser's result is
        // later delivered against it.
        Intent chooseIntent = shadowOf(memberAdd).peekNextStartedActivity();
        Activity choose = AppHost.next(memberAdd);
        assertTrue(choose instanceof PhoneNumberChooseActivity);
        RecyclerView list = (RecyclerView) choose.findViewById(R.id.recycler_phone_num);
        AppHost.waitFor(() -> list.getChildCount() == 2);
        // Numbers are shown without spaces and dashes: "139-0013-9000" becomes "13900139000".
        assertEquals(Collections.singletonList("13900139000"), AppHost.texts(list.getChildAt(1)));
        list.getChildAt(1).performClick();
        assertTrue(choose.isFinishing());
        // The chooser's result code and intent are handed back by hand, and the account field then
        // holds the chosen number.
        shadowOf(memberAdd).receiveResult(chooseIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("13900139000", text(memberAdd, R.id.et_account));
    }
}
