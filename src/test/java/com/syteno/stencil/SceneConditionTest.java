/*
 * Drives the scene editor's condition screens under Robolectric and checks what the cloud stored
 * afterwards. Each test signs in, binds a bulb, saves a scene through a synchronous cloud request
 * and opens the editor on the JSON the cloud returned. It then walks the chain of activities by
 * clicking views, asserting the class of each activity as it starts. Helpers find list rows by
 * their text, read row subtitles and fire toolbar menu items. The city test feeds positions to
 * both location clients and checks the city shown, and the last test checks the coordinate
 * conversion on its own.
 */
package com.syteno.stencil;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.syteno.stencil.activity.scene.ConditionCreateListActivity;
import com.syteno.stencil.activity.scene.ConditionEditListActivity;
import com.syteno.stencil.activity.scene.ConditionOperateListActivity;
import com.syteno.stencil.activity.scene.DevConditionCreateListActivity;
import com.syteno.stencil.activity.scene.DevConditionEditListActivity;
import com.syteno.stencil.activity.scene.PlaceChooseActivity;
import com.syteno.stencil.activity.scene.SceneConditionDeviceListActivity;
import com.syteno.stencil.activity.scene.SceneEditActivity;
import com.tuya.smart.android.device.utils.PreferencesUtil;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.widget.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import unnamed.CoordinateConverter;
import unnamed.DevConditionListPresenter;
import unnamed.OperateListPresenter;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** A scene's condition: the weather in a city or a device's data point, and the city's choice. */
@RunWith(RobolectricTestRunner.class)
public class SceneConditionTest {
    /**
     * Device id of the bulb bound in setUp; the scene's task and the device conditions refer to
     * it.
     */
    private String mBulb;

    @Before
    public void setUp() {
        // The sign-in comes first so that the bind and every later cloud request run with a
        // signed-in user.
        AppHost.signIn();
        mBulb = AppHost.bindDevice("p_bulb").getDevId();
    }

    /**
     * Sends one synchronous request with a single post key and parses the result with fastjson, so
     * callers get a JSONObject or a JSONArray depending on the API; scene.list is called with a
     * null value under a dummy key.
     */
    private static Object cloud(String api, String key, Object value) {
        ApiParams params = new ApiParams(api, "1.0");
        params.putPostData(key, value);
        return JSON.parse(new Business().syncRequest(params).getResult());
    }

    /** The editor of a scene saved in the cloud with a task on the bulb and the conditions given. */
    private Activity editor(String conditions) throws Exception {
        // The scene is built by string concatenation: one action setting data point 1 of the bulb
        // to true, and the argument inserted as raw JSON, so it must itself be a JSON array such
        // as "[]".
        JSONObject scene = JSON.parseObject("{\"name\":\"Evening\",\"actions\":[{\"devId\":\"" + mBulb
                + "\",\"dps\":{\"1\":true}}],\"conditions\":" + conditions + "}");
        // The editor gets the cloud's answer rather than the local object, so the scene carries
        // whatever fields the save added.
        Object saved = cloud("scene.save", "scene", scene.toJSONString());
        Activity editor = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), SceneEditActivity.class)
                .putExtra("scene_data", JSON.toJSONString(saved)));
        AppHost.settle();
        return editor;
    }

    /**
     * Fails the test at once if the started activity has another class, and settles before the
     * caller touches its views.
     */
    private static Activity next(Activity activity, Class<?> expected) throws Exception {
        Activity next = AppHost.next(activity);
        assertSame(expected, next.getClass());
        AppHost.settle();
        return next;
    }

    /** The row of the recycler list whose view `id` shows the text. */
    private static View row(Activity activity, int list, int id, String text) {
        // Only attached children of the RecyclerView are searched. Unlike the helper in SceneTest,
        // this one throws when no row matches and does not check visibility.
        RecyclerView rv = activity.findViewById(list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // The cast assumes every row has a TextView under id; a row without one throws a
            // NullPointerException.
            if (text.equals(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString())) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Finds a condition row of the editor by its title and returns its subtitle, which is the
     * condition as displayed.
     */
    private static String subtitle(Activity editor, String title) {
        return ((TextView) row(editor, R.id.rv_scene_condition, R.id.tv_title, title).findViewById(R.id.tv_subtitle))
                .getText().toString();
    }

    /**
     * Fires the toolbar item as if tapped, then settles so that finishing activities and their
     * results are handled before the next assertion.
     */
    private static void menu(Activity activity, int item) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
        AppHost.settle();
    }

    private static List<String> texts(Activity activity) {
        return AppHost.texts(activity.getWindow().getDecorView());
    }

    /**
     * City name on the operate screen, used to check what the place chooser handed back.
     */
    private static String city(Activity operate) {
        return ((TextView) operate.findViewById(R.id.tv_city_name)).getText().toString();
    }

    @Test
    public void weatherConditionIsSavedWithTheScene() throws Exception {
        Activity editor = editor("[]");
        editor.findViewById(R.id.fl_add_condition).performClick();
        Activity kinds = next(editor, ConditionCreateListActivity.class);
        assertTrue(texts(kinds).containsAll(asList("Device", "Temperature", "Weather")));
        ((ListView) kinds.findViewById(R.id.lv_func_list)).performItemClick(null, 0, 0);

        Activity operate = next(kinds, ConditionOperateListActivity.class);
        NumberPicker operator = operate.findViewById(R.id.np_condition_operater_choose);
        NumberPicker value = operate.findViewById(R.id.np_condition_integer_choose);
        assertTrue(operator.isShown() && value.isShown());
        // The operator picker has three entries, indexes 0 to 2; index 0 ends up as "less than" in
        // the subtitle and "<" in the saved condition.
        assertEquals(2, operator.getMaxValue());
        assertEquals(90, value.getMaxValue()); // -40..50 °C
        operate.findViewById(R.id.fl_location).performClick();
        Activity places = next(operate, PlaceChooseActivity.class);
        row(places, R.id.recycler_city, R.id.tv_city_name, "Hangzhou").performClick();
        // Choosing a city row finishes the chooser at once and hands the name back to the operate
        // screen.
        assertTrue(places.isFinishing());
        assertEquals("Hangzhou", city(operate));
        operator.setValue(0);
        // With the range -40..50, index 60 means -40 + 60 = 20, the 20 in the subtitle and in the
        // saved value.
        value.setValue(60);
        // Done finishes both the operate screen and the kinds list, returning straight to the
        // editor.
        menu(operate, R.id.action_done);
        assertTrue(operate.isFinishing() && kinds.isFinishing());

        // A weather condition's row is titled with the city, and its subtitle joins the function
        // name, the operator text and the value with its unit.
        assertEquals("Temperature: less than 20°C", subtitle(editor, "Hangzhou"));
        row(editor, R.id.rv_scene_condition, R.id.tv_title, "Hangzhou").performClick();
        // Opening an existing condition starts the edit list rather than the create list.
        assertTrue(texts(next(editor, ConditionEditListActivity.class)).contains("less than 20°C"));
        menu(editor, R.id.action_scene_save);
        // Saving finishes the editor asynchronously, so the test waits before reading the cloud.
        AppHost.waitFor(editor::isFinishing);
        // This test saved only one scene, so index 0 is that scene.
        JSONObject saved = ((JSONArray) cloud("scene.list", "x", null)).getJSONObject(0).getJSONArray("conditions")
                .getJSONObject(0);
        // Only the operator and the value come from the pickers; the other fields are filled in
        // for the city chosen from the list.
        assertEquals(3, saved.getIntValue("entityType"));
        assertEquals("3", saved.getString("entityId"));
        assertEquals("temp", saved.getString("entitySubIds"));
        assertEquals("<", saved.getString("operator"));
        assertEquals(20, saved.get("value"));
    }

    @Test
    public void deviceConditionFromTheDeviceRow() throws Exception {
        Activity editor = editor("[]");
        editor.findViewById(R.id.fl_add_condition).performClick();
        Activity kinds = next(editor, ConditionCreateListActivity.class);
        // The device row finishes the kinds screen before the device list starts, whereas the list
        // items keep it open beneath the operate screen.
        kinds.findViewById(R.id.fl_dev).performClick();
        assertTrue(kinds.isFinishing());
        Activity devices = next(kinds, SceneConditionDeviceListActivity.class);
        ((ListView) devices.findViewById(R.id.lv_device_list)).performItemClick(null, 0, 0);
        Activity points = next(devices, DevConditionCreateListActivity.class);
        assertTrue(texts(points).containsAll(asList("Switch", "Brightness", "Mode")));
        ((ListView) points.findViewById(R.id.lv_func_list)).performItemClick(null, 2, 2);

        // Position 2 of the points is Mode, an enum, so the operate screen lists values instead of
        // pickers and, for a device condition, hides the location row.
        Activity operate = next(points, ConditionOperateListActivity.class);
        assertFalse(operate.findViewById(R.id.fl_location).isShown());
        // Tapping a value only marks it; the screen stays open until Done.
        row(operate, R.id.rv_func_list, R.id.tv_title, "colour").performClick();
        assertFalse(operate.isFinishing());
        menu(operate, R.id.action_done);
        // Done unwinds all three screens opened for the device condition.
        assertTrue(operate.isFinishing() && points.isFinishing() && devices.isFinishing());
        // A device condition's row is titled with the device name.
        assertEquals("Mode: equal to colour", subtitle(editor, "Smart bulb"));
    }

    @Test
    public void editingAndDeletingADeviceCondition() throws Exception {
        // The condition is seeded as JSON: data point 2, Brightness, more than 100, with the
        // display text the editor shows as it is.
        Activity editor = editor("[{\"entityType\":1,\"entityId\":\"" + mBulb + "\",\"entityName\":\"Smart bulb\","
                + "\"entitySubIds\":\"2\",\"operator\":\">\",\"value\":100,\"exprDisplay\":\"Brightness: more than 100\"}]");
        assertEquals("Brightness: more than 100", subtitle(editor, "Smart bulb"));
        row(editor, R.id.rv_scene_condition, R.id.tv_title, "Smart bulb").performClick();
        Activity points = next(editor, DevConditionEditListActivity.class);
        assertTrue(texts(points).contains("more than 100"));
        ((ListView) points.findViewById(R.id.lv_func_list)).performItemClick(null, 1, 1);

        Activity operate = next(points, ConditionOperateListActivity.class);
        NumberPicker operator = operate.findViewById(R.id.np_condition_operater_choose);
        NumberPicker value = operate.findViewById(R.id.np_condition_integer_choose);
        // The pickers are restored from the saved condition: ">" is operator index 2, and since
        // brightness starts at 10, the value 100 sits at index 100 - 10 = 90.
        assertEquals(2, operator.getValue());
        assertEquals(90, value.getValue());
        operator.setValue(0);
        // Operator index 0 is "<", and value index 40 gives 10 + 40 = 50, hence "less than 50"
        // below.
        value.setValue(40);
        menu(operate, R.id.action_done);
        // Done also finishes the point list, so the editor is on top again.
        assertTrue(points.isFinishing());
        assertEquals("Brightness: less than 50", subtitle(editor, "Smart bulb"));

        // A long click offers a dialog whose first item deletes the condition; with none left, the
        // editor shows its tip for scenes without conditions.
        row(editor, R.id.rv_scene_condition, R.id.tv_title, "Smart bulb").performLongClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertTrue(texts(editor).contains("None: the scene runs when you tap Run"));
        menu(editor, R.id.action_scene_save);
        AppHost.waitFor(editor::isFinishing);
        // After saving, the conditions field is an empty array.
        assertEquals("[]", ((JSONArray) cloud("scene.list", "x", null)).getJSONObject(0).getString("conditions"));
    }

    @Test
    public void cityFromTheListTickedAndFromWhereThePhoneIs() throws Exception {
        // The operate screen is opened directly with a weather function and an existing city
        // condition, skipping the create lists; the city shown comes from these extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConditionOperateListActivity.class)
                .putExtra(OperateListPresenter.EXTRA_FUNCTION, "{\"id\":\"condition\",\"name\":\"Weather\","
                        + "\"type\":\"enum\",\"range\":[\"Sunny\",\"Rainy\"]}")
                .putExtra(DevConditionListPresenter.EXTRA_CONDITION, "{\"entityType\":3,\"entityId\":\"3\",\"entityName\":\"Hangzhou\"}");
        Activity operate = AppHost.launch(intent);
        assertEquals("Hangzhou", city(operate));
        operate.findViewById(R.id.fl_location).performClick();
        Activity places = next(operate, PlaceChooseActivity.class);
        // The chooser ticks only the city currently chosen.
        assertTrue(row(places, R.id.recycler_city, R.id.tv_city_name, "Hangzhou").findViewById(R.id.iv_choose).isShown());
        assertFalse(row(places, R.id.recycler_city, R.id.tv_city_name, "Beijing").findViewById(R.id.iv_choose).isShown());

        // Amap reports GCJ-02 coordinates: a fix in Shanghai
        AMapLocation fix = new AMapLocation("amap");
        fix.setLatitude(31.2284);
        fix.setLongitude(121.4788);
        // The Amap client is handed the Shanghai position before the current-location row is
        // tapped, so the city that follows must come from that position.
        AMapLocationClient.locate(fix);
        places.findViewById(R.id.fl_location_now).performClick();
        AppHost.settle();
        // Taking the current location finishes the chooser just as picking a row does.
        assertTrue(places.isFinishing());
        assertEquals("Shanghai", city(operate));

        // With Google's location chosen on the panel debug screen
        PreferencesUtil.set("GOOGLE_MAP", true);
        // With the Google preference set, the fused client's position is the one used; getting
        // Berlin rather than Shanghai shows which client was asked.
        Location berlin = new Location("fused");
        berlin.setLatitude(52.51);
        berlin.setLongitude(13.39);
        FusedLocationProviderClient.locate(berlin);
        operate.findViewById(R.id.fl_location).performClick();
        places = next(operate, PlaceChooseActivity.class);
        // The chooser now ticks Shanghai, the city taken from the earlier position.
        assertTrue(row(places, R.id.recycler_city, R.id.tv_city_name, "Shanghai").findViewById(R.id.iv_choose).isShown());
        places.findViewById(R.id.fl_location_now).performClick();
        AppHost.settle();
        assertEquals("Berlin", city(operate));
    }

    @Test
    public void coordinatesFromChinasMapsTurnToGps() {
        // A Beijing point given in China's map coordinates moves by about 0.001391 degrees of
        // latitude and 0.006230 of longitude, checked to within 1e-6.
        CoordinateConverter.CoordinatePair gps = CoordinateConverter.toGps(39.91334545536069, 116.38404722455657);
        assertEquals(39.911954, gps.getLat(), 1e-6);
        assertEquals(116.377817, gps.getLon(), 1e-6);
        // A point outside China comes back exactly as given, with zero tolerance.
        gps = CoordinateConverter.toGps(52.51, 13.39);
        assertEquals(52.51, gps.getLat(), 0);
        assertEquals(13.39, gps.getLon(), 0);
    }
}
