/*
 * Static text helpers for scene screens. format maps three comparison operators to localized
 * words, and formatValue renders a value by the schema's type. formatCondition joins the two with
 * a space. describeTask looks the task's device up among the user's devices and lists each
 * function the task sets.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.R;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.bean.SceneDeviceConditionBean;
import com.syteno.stencil.bean.SceneTaskBean;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The texts of a scene's operations: a condition's comparison, a function's value, a task.
 */
public class OperateTextFormatter {

    /** The words of a comparison operator ("<", "==", ">"); any other as it is. */
    public static String format(String operator) {
        // operator must not be null, since a switch on a null String throws NullPointerException.
        switch (operator) {
            case "<":
                return StencilApp.context.getString(R.string.ty_smart_scene_less_than);
            case "==":
                return StencilApp.context.getString(R.string.ty_smart_scene_equal);
            case ">":
                return StencilApp.context.getString(R.string.ty_smart_scene_more_than);
            default:
                return operator;
        }
    }

    /** A function's value as the user reads it: on or off, a number with its unit, or the option. */
    public static String formatValue(Context context, JSONObject function, Object value) {
        switch (function.getString("type")) {
            case "bool":
                // Only Boolean.TRUE reads as on; anything else, including the string "true", reads
                // as off.
                return context.getString(Boolean.TRUE.equals(value) ? R.string.ty_smart_scene_on : R.string.ty_smart_scene_off);
            case "value":
                // A value of 20 with unit "°C" gives "20°C"; with no unit it gives just "20".
                return value + StringUtils.defaultString(function.getString("unit"));
            default:
                // Options and unknown types print as they are; a null value prints "null".
                return String.valueOf(value);
        }
    }

    /** A condition's comparison as the user reads it, e.g. "less than 20°C". */
    public static String formatCondition(Context context, JSONObject function, String operator, Object value) {
        return format(operator) + " " + formatValue(context, function, value);
    }

    /**
     * A task's row: its device's icon and name and the values it sets ("name: value" in the order
     * of the device's functions); a device the user no longer has gives a row with its id alone.
     */
    public static SceneDeviceConditionBean describeTask(Context context, SceneTaskBean task) {
        DeviceBean device = TuyaUser.getDeviceInstance().getDev(task.getDevId());
        if (device == null) {
            // The fallback uses the id as the name, with no values and no icon.
            return new SceneDeviceConditionBean(task.getDevId(), task.getDevId(), null, null);
        }
        List<String> values = new ArrayList<>();
        // Walking the schema rather than the dps keeps the device's function order and skips any
        // dp the schema lacks.
        for (JSONObject function : device.getSchema()) {
            String id = function.getString("id");
            if (task.getDps().containsKey(id)) {
                values.add(function.getString("name") + ": " + formatValue(context, function, task.getDps().get(id)));
            }
        }
        // The values are joined with ", ", for example "Switch: on, Brightness: 50", and the row
        // uses the device's own id and name.
        return new SceneDeviceConditionBean(device.getDevId(), device.getName(), StringUtils.join(values, ", "),
                device.getIconUrl());
    }
}
