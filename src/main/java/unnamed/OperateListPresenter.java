/*
 * Builds the value picker for one device function of a scene task. The constructor parses the
 * function's schema and its current value from the intent. start then shows a number picker for
 * "value" types and a row list for the rest, with rows labelled by OperateTextFormatter and the
 * current value checked. Saving reads the view's choice and posts a SceneTaskBean on the SDK event
 * bus that holds only this function's id and value.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.bean.OperateBean;
import com.syteno.stencil.bean.SceneTaskBean;
import com.syteno.stencil.view.scene.IOperateListView;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One function's values for a task: a number picker for a number (min, max, step, unit), else a
 * list (on and off, or the options). The value chosen goes to the functions' list on the SDK's
 * event bus. The function (its schema) and its current value come as JSON in the intent.
 */
public class OperateListPresenter extends BasePresenter {
    public static final String EXTRA_FUNCTION = "extra_function";
    public static final String EXTRA_VALUE = "extra_value";

    protected final Activity mActivity;
    protected final IOperateListView mView;
    protected final JSONObject mFunction;
    /**
     * JSON.parse yields a Boolean, Number or String, or null when there is no current value.
     */
    private final Object mValue;

    public OperateListPresenter(Activity activity, IOperateListView view) {
        mActivity = activity;
        mView = view;
        mFunction = JSON.parseObject(activity.getIntent().getStringExtra(EXTRA_FUNCTION));
        mValue = JSON.parse(activity.getIntent().getStringExtra(EXTRA_VALUE));
    }

    public void start() {
        mView.setBarTitle(mFunction.getString("name"));
        if (isValueType()) {
            // The view takes the arguments in the order max, min, step; getIntValue gives 0 for a
            // missing key.
            mView.showNumPicker(mFunction.getIntValue("max"), mFunction.getIntValue("min"), mFunction.getIntValue("step"));
            if (mValue != null) {
                // A value-type function must carry a numeric current value for this cast.
                mView.setNumPikerDefaultValue(((Number) mValue).intValue());
            }
            return;
        }
        // A bool gives two rows, true then false; other types take their options from "range".
        List<Object> keys = "bool".equals(mFunction.getString("type"))
                ? Arrays.<Object>asList(true, false) : mFunction.getJSONArray("range");
        List<OperateBean> rows = new ArrayList<>();
        for (Object key : keys) {
            // equals marks the current row, so the types must match: a current value of true
            // checks the first bool row, but the number 1 never matches the string "1".
            rows.add(new OperateBean(key, OperateTextFormatter.formatValue(mActivity, mFunction, key), key.equals(mValue)));
        }
        mView.showChooseList(rows);
    }

    /** Shows the function's values; a condition's screen adds its operator and city. */
    public void initOperateData() {
        start();
    }

    /** Done on a condition's screen; a task's value has no Done. */
    public void saveCondition() {
    }

    /** Opens the cities of a weather condition. */
    public void chooseLocation() {
    }

    public boolean isValueType() {
        return "value".equals(mFunction.getString("type"));
    }

    public String getUnit() {
        return StringUtils.defaultString(mFunction.getString("unit"));
    }

    /** A row was tapped: its value is taken at once. */
    public void chooseOperate(OperateBean bean) {
        // Tapping a row commits the value and closes the screen in one step.
        saveChoose();
        mView.finishActivity();
    }

    public void saveChoose() {
        SceneTaskBean choice = new SceneTaskBean();
        // isValueType tells getChoose whether to read the picker or the list.
        choice.getDps().put(mFunction.getString("id"), mView.getChoose(isValueType()));
        // A new bean on each save, holding only this function's value.
        TuyaSdk.getEventBus().post(choice);
    }
}
