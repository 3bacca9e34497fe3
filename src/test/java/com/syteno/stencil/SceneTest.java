/*
 * Exercises the scene tab of the home screen and the scene editor under Robolectric, seeding
 * scenes through synchronous cloud requests and reading them back after the UI acts. Tests either
 * start from the home activity on the scenes tab or open the editor with a scene the cloud
 * returned. From there they click through the device, function and value screens, asserting the
 * class of each activity as it starts. Helpers find visible list rows by their text, read the
 * latest dialog still showing, and cut the network to check pull-to-refresh. A demo scene, "Lights
 * on", appears in every scene list read back, and the expected name lists include it.
 */
package com.syteno.stencil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.activity.home.HomeActivity;
import com.syteno.stencil.activity.scene.ActionCreateListActivity;
import com.syteno.stencil.activity.scene.ActionEditListActivity;
import com.syteno.stencil.activity.scene.OperateListActivity;
import com.syteno.stencil.activity.scene.SceneCreateActivity;
import com.syteno.stencil.activity.scene.SceneEditActivity;
import com.syteno.stencil.activity.scene.SceneExecuteActivity;
import com.syteno.stencil.activity.scene.SceneTaskDeviceListActivity;
import com.syteno.stencil.bean.SceneReqBean;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.widget.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scene tab, running and deleting scenes, and the editor with its task screens. */
@RunWith(RobolectricTestRunner.class)
public class SceneTest {
    /**
     * Set by the tests that bind a bulb; setUp only signs in, so the first test can check the
     * empty scene tab before any device exists.
     */
    private String mBulb;

    @Before
    public void setUp() {
        AppHost.signIn();
    }

    private static Object cloud(String api, String key, Object value) {
        ApiParams params = new ApiParams(api, "1.0");
        params.putPostData(key, value);
        return JSON.parse(new Business().syncRequest(params).getResult());
    }

    /** Saves a scene in the cloud: each task is a devId and its data points as JSON. */
    private static JSONObject saveScene(String name, String... tasks) {
        // Tasks come in pairs: even indexes hold a device id and odd ones its data points as raw
        // JSON, so an odd count throws ArrayIndexOutOfBoundsException. The device id need not be
        // bound, as the "gone" tasks show.
        JSONArray actions = new JSONArray();
        for (int i = 0; i < tasks.length; i += 2) {
            actions.add(JSON.parseObject("{\"devId\":\"" + tasks[i] + "\",\"dps\":" + tasks[i + 1] + "}"));
        }
        JSONObject scene = new JSONObject();
        scene.put("name", name);
        scene.put("actions", actions);
        // Returns the cloud's copy of the scene, which editor() turns into a SceneReqBean.
        return (JSONObject) cloud("scene.save", "scene", scene.toJSONString());
    }

    private static String cloudSceneNames() {
        // Joins the names with "|", starting from an empty string, so every name is preceded by a
        // bar: A, B and the demo give "|A|B|Lights on", and an empty list gives "".
        return ((JSONArray) cloud("scene.list", "x", null)).stream()
                .map(s -> ((JSONObject) s).getString("name")).reduce("", (a, b) -> a + "|" + b);
    }

    private Activity homeOnScenes() throws Exception {
        Activity home = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // Tests reach the scene list only through this tab click; after saving on the cloud, a
        // test leaves the tab and comes back so the list shows the new scene.
        home.findViewById(R.id.tab_scenes).performClick();
        AppHost.settle();
        return home;
    }

    /** The row of the list whose view `id` shows the text. */
    private static View row(Activity activity, int list, int id, String text) {
        // Returns null when no visible row shows the text, which lets tests check that a row is
        // absent; TextViews that are not VISIBLE never match.
        RecyclerView rv = activity.findViewById(list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView view = rv.getChildAt(i).findViewById(id);
            if (view != null && view.getVisibility() == View.VISIBLE && text.equals(view.getText().toString())) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    private static List<String> texts(Activity activity) {
        return AppHost.texts(activity.getWindow().getDecorView());
    }

    private static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null once the latest dialog has been dismissed, so a stale dialog is never
        // handed back.
        return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /**
     * Unlike the SceneConditionTest helper, this does not settle afterwards; callers wait or
     * settle themselves.
     */
    private static void menu(Activity activity, int itemId) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
    }

    private static Activity next(Activity activity, Class<?> expected) throws Exception {
        Activity next = AppHost.next(activity);
        assertSame(expected, next.getClass());
        AppHost.settle();
        return next;
    }

    private Activity editor(Activity home, JSONObject scene) throws Exception {
        // The editor is started through its own intent factory, with the cloud JSON converted to
        // SceneReqBean.
        Activity editor = AppHost.launch(SceneEditActivity.getStartEditSceneIntent(home, scene.toJavaObject(SceneReqBean.class)));
        AppHost.settle();
        return editor;
    }

    @Test
    public void sceneTabShowsScenesDemosAndTheEmptyTip() throws Exception {
        Activity home = homeOnScenes();
        assertTrue(texts(home).contains("No scenes yet"));
        // The add button opens the create screen, not the editor.
        home.findViewById(R.id.btn_add_scene).performClick();
        assertSame(SceneCreateActivity.class, AppHost.next(home).getClass());

        // The bulb is bound only now, after the empty tab has been checked.
        mBulb = AppHost.bindDevice("p_bulb").getDevId();
        saveScene("Evening", mBulb, "{\"1\":false}");
        // Leaving the tab and coming back makes the list show the scene saved straight on the
        // cloud.
        home.findViewById(R.id.tab_devices).performClick();
        home.findViewById(R.id.tab_scenes).performClick();
        AppHost.settle();
        assertFalse(texts(home).contains("No scenes yet"));
        // Saved scenes hide the icon label that the demo scene uses for the word Demo.
        assertFalse(row(home, R.id.rv_scene, R.id.tv_scene_title, "Evening").findViewById(R.id.tv_icon_text).isShown());
        View demo = row(home, R.id.rv_scene, R.id.tv_scene_title, "Lights on");
        assertEquals("Demo", ((TextView) demo.findViewById(R.id.tv_icon_text)).getText().toString());

        // A demo scene neither opens the editor nor offers to delete
        Dialog before = ShadowDialog.getLatestDialog();
        demo.performLongClick();
        demo.performClick();
        // No new dialog and no started activity show that both clicks on the demo row were
        // ignored.
        assertSame(before, ShadowDialog.getLatestDialog());
        assertNull(AppHost.next(home));

        pullOffline(home.findViewById(R.id.scene_list_swipe_container));
    }

    /** Pulls the list to refresh without a network: a toast, and the spinner stops. */
    private static void pullOffline(SwipeRefreshLayout swipe) throws Exception {
        // The active network is kept and restored at the end, so later steps of the same test can
        // reach the cloud again.
        ConnectivityManager network = (ConnectivityManager) swipe.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo connected = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        // The refresh listener is a private field of SwipeRefreshLayout, so it is read by
        // reflection and called directly instead of simulating a drag.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true); // as the pull does before it asks for the refresh
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // With no active network, the listener answers with this toast and turns the spinner off.
        assertEquals("The network is unavailable", ShadowToast.getTextOfLatestToast());
        assertFalse(swipe.isRefreshing());
        shadowOf(network).setActiveNetworkInfo(connected);
    }

    @Test
    public void runningASceneSetsItsTasksOnTheDevices() throws Exception {
        mBulb = AppHost.bindDevice("p_bulb").getDevId();
        // The second task names a device id that was never bound, so its row must show Failed
        // while the bulb's task succeeds.
        saveScene("Evening", mBulb, "{\"1\":true,\"2\":100}", "gone", "{\"1\":true}");
        Activity home = homeOnScenes();
        row(home, R.id.rv_scene, R.id.tv_scene_title, "Evening").findViewById(R.id.tv_scene_function).performClick();
        Activity run = next(home, SceneExecuteActivity.class);
        // The test waits for "Succeeded" to appear before reading the task rows.
        AppHost.waitFor(() -> texts(run).contains("Succeeded"));
        // The subtitle lists each data point of the task by name and value.
        assertEquals("Switch: On, Brightness: 100", ((TextView) row(run, R.id.rv_scene_task, R.id.tv_title, "Smart bulb")
                .findViewById(R.id.tv_subtitle)).getText().toString());
        assertEquals("Failed", ((TextView) row(run, R.id.rv_scene_task, R.id.tv_title, "gone")
                .findViewById(R.id.tv_status)).getText().toString());
        // Reading the device back from the cloud shows the tasks were sent, not only displayed.
        JSONObject dps = ((JSONObject) cloud("device.get", "devId", mBulb)).getJSONObject("dps");
        assertEquals(true, dps.get("1"));
        assertEquals(100, dps.get("2"));
        // The acknowledge button closes the run screen.
        run.findViewById(R.id.tv_known).performClick();
        assertTrue(run.isFinishing());
    }

    @Test
    public void deletingFromTheListAndFromTheEditor() throws Exception {
        mBulb = AppHost.bindDevice("p_bulb").getDevId();
        saveScene("A", mBulb, "{\"1\":true}");
        JSONObject b = saveScene("B", mBulb, "{\"1\":false}");
        Activity home = homeOnScenes();
        // A long click opens a dialog; its item at position 1 deletes the scene.
        row(home, R.id.rv_scene, R.id.tv_scene_title, "A").performLongClick();
        dialog().getListView().performItemClick(null, 1, 1);
        // The test waits for A to leave the list before checking the cloud.
        AppHost.waitFor(() -> !texts(home).contains("A"));
        assertEquals("|B|Lights on", cloudSceneNames());

        Activity editor = editor(home, b);
        editor.findViewById(R.id.tv_scene_delete).performClick();
        // The editor's delete button asks first; the positive button confirms.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(editor::isFinishing);
        assertEquals("|Lights on", cloudSceneNames());
        // The home list drops B as well once the editor has finished.
        AppHost.waitFor(() -> !texts(home).contains("B"));
    }

    @Test
    public void creatingASceneWithOneTask() throws Exception {
        mBulb = AppHost.bindDevice("p_bulb").getDevId();
        Activity home = homeOnScenes();
        // The add action sits on the scene fragment's own toolbar, found through the fragment tag
        // made from the tab id.
        Toolbar tabBar = ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentByTag(String.valueOf(R.id.tab_scenes)).getView().findViewById(R.id.toolbar_top_view);
        tabBar.getMenu().performIdentifierAction(R.id.action_scene_add, 0);
        Activity editor = next(home, SceneCreateActivity.class);
        ((EditText) editor.findViewById(R.id.et_scene_name)).setText("Wake up");
        // The name is typed before a task is added, and it is saved with the scene.
        editor.findViewById(R.id.fl_add_task).performClick();

        Activity devices = next(editor, SceneTaskDeviceListActivity.class);
        // An offline refresh must leave the device list usable, as the count check right after
        // shows.
        pullOffline(devices.findViewById(R.id.swipe_container));
        ListView deviceList = devices.findViewById(R.id.lv_device_list);
        // Only the bulb is bound, so the list has one entry.
        assertEquals(1, deviceList.getCount());
        deviceList.performItemClick(null, 0, 0);
        Activity functions = next(devices, ActionCreateListActivity.class);
        assertTrue(texts(functions).containsAll(java.util.Arrays.asList("Switch", "Brightness", "Mode")));
        ((ListView) functions.findViewById(R.id.lv_func_list)).performItemClick(null, 0, 0);

        // Position 0 of the functions is Switch, a boolean, so the value screen lists On and Off.
        Activity values = next(functions, OperateListActivity.class);
        assertTrue(texts(values).containsAll(java.util.Arrays.asList("On", "Off")));
        row(values, R.id.rv_func_list, R.id.tv_title, "On").performClick();
        // Choosing a value finishes the value screen at once, and the function list then shows the
        // choice.
        assertTrue(values.isFinishing());
        AppHost.settle();
        assertTrue(texts(functions).contains("On"));
        menu(functions, R.id.action_done);
        // Done closes both the function list and the device list.
        assertTrue(functions.isFinishing() && devices.isFinishing());

        AppHost.settle();
        assertEquals("Switch: On", ((TextView) row(editor, R.id.rv_scene_task, R.id.tv_title, "Smart bulb")
                .findViewById(R.id.tv_subtitle)).getText().toString());
        menu(editor, R.id.action_scene_save);
        AppHost.waitFor(editor::isFinishing);
        JSONObject saved = ((JSONArray) cloud("scene.list", "x", null)).getJSONObject(0);
        assertEquals("Wake up", saved.getString("name"));
        // Only the chosen data point is saved: "1" is the Switch, and On is stored as true.
        assertEquals("[{\"devId\":\"" + mBulb + "\",\"dps\":{\"1\":true}}]", saved.getString("actions"));
        AppHost.settle();
        assertTrue(texts(home).contains("Wake up"));
    }

    @Test
    public void editingDropsGoneDevicesAndSavesThroughTheNumberPicker() throws Exception {
        mBulb = AppHost.bindDevice("p_bulb").getDevId();
        JSONObject scene = saveScene("Morning", mBulb, "{\"2\":100}", "gone", "{\"1\":true}");
        Activity editor = editor(homeOnScenes(), scene);
        // The task for a device that is not bound is dropped when the editor loads.
        assertFalse(texts(editor).contains("gone"));
        row(editor, R.id.rv_scene_task, R.id.tv_title, "Smart bulb").performClick();

        Activity functions = next(editor, ActionEditListActivity.class);
        assertTrue(texts(functions).contains("100"));
        ((ListView) functions.findViewById(R.id.lv_func_list)).performItemClick(null, 1, 1);
        // Position 1 is Brightness, an integer, shown on a number picker.
        Activity values = next(functions, OperateListActivity.class);
        NumberPicker picker = values.findViewById(R.id.np_integer_choose);
        // Brightness: min 10, step 1, max 255
        assertEquals(245, picker.getMaxValue());
        assertEquals(90, picker.getValue());
        // Index 5 means 10 + 5 = 15.
        picker.setValue(5);
        // Going back keeps the picked value; this screen needs no confirmation.
        values.onBackPressed();
        AppHost.settle();
        assertTrue(texts(functions).contains("15"));
        menu(functions, R.id.action_done);
        AppHost.settle();

        ((EditText) editor.findViewById(R.id.et_scene_name)).setText("Morning 2");
        menu(editor, R.id.action_scene_save);
        AppHost.waitFor(editor::isFinishing);
        JSONObject saved = ((JSONArray) cloud("scene.list", "x", null)).getJSONObject(0);
        assertEquals("Morning 2", saved.getString("name"));
        // The dropped task is not saved back, and brightness is stored as the number 15.
        assertEquals("[{\"devId\":\"" + mBulb + "\",\"dps\":{\"2\":15}}]", saved.getString("actions"));
    }

    @Test
    public void deletingATaskAndLeavingWithChangesAsksFirst() throws Exception {
        mBulb = AppHost.bindDevice("p_bulb").getDevId();
        JSONObject scene = saveScene("Night", mBulb, "{\"1\":false}");
        Activity home = homeOnScenes();
        Activity unchanged = editor(home, scene);
        // Without changes, the back key leaves the editor at once.
        unchanged.onBackPressed();
        assertTrue(unchanged.isFinishing());

        Activity editor = editor(home, scene);
        row(editor, R.id.rv_scene_task, R.id.tv_title, "Smart bulb").performLongClick();
        // A long click on a task opens no activity, only a dialog whose first item deletes the
        // task.
        assertNull(AppHost.next(editor));
        dialog().getListView().performItemClick(null, 0, 0);
        // With no tasks left, the editor shows the tip for adding one.
        assertTrue(texts(editor).contains("Add what the scene does"));
        editor.onBackPressed();
        // Once a task has been deleted, the back key asks first instead of finishing.
        assertFalse(editor.isFinishing());
        assertTrue(AppHost.texts(dialog().getWindow().getDecorView()).contains("Leave without saving your changes?"));
        // Confirming leaves without saving, so the cloud still has Night.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(editor::isFinishing);
        assertEquals("|Night|Lights on", cloudSceneNames());
    }
}
