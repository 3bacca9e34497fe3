/*
 * Edits one function's comparison for the condition parsed from the intent, then posts the updated
 * condition on the SDK event bus for the editor. initOperateData must run before saveCondition,
 * because it fills mOperators, which saveCondition indexes by the picker's position. A weather
 * condition's city comes back from the place screen as a PlaceFacadeBean event. The presenter
 * therefore stays registered on the bus until onDestroy.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.R;
import com.syteno.stencil.activity.scene.PlaceChooseActivity;
import com.syteno.stencil.bean.ConditionReqBean;
import com.syteno.stencil.bean.OperateBean;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.view.scene.IOperateListView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A condition's comparison on one function: an operator ("<", "==", ">" for a number, "==" else)
 * and a value, and for the weather its city. Done hands the condition to the editor on the SDK's
 * event bus; the condition (DevConditionListPresenter.EXTRA_CONDITION) and the function come in
 * the intent.
 */
public class ConditionOperatePresenter extends OperateListPresenter {
    private final ConditionReqBean mCondition;
    private List<String> mOperators;

    public ConditionOperatePresenter(Activity activity, IOperateListView view) {
        super(activity, view);
        // The condition extra is parsed directly; DevConditionListPresenter.onItemClick always
        // puts it into the intent that opens this screen.
        mCondition = JSON.parseObject(activity.getIntent().getStringExtra(DevConditionListPresenter.EXTRA_CONDITION),
                ConditionReqBean.class);
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void initOperateData() {
        start();
        // A numeric function allows three comparisons and any other only equality; this order is
        // both the picker's order and the index saveCondition reads.
        mOperators = isValueType() ? Arrays.asList("<", "==", ">") : Collections.singletonList("==");
        mView.showOperateList(mOperators);
        // The held operator is preselected only when this is the function the condition already
        // watches; any other function starts from the picker's default.
        if (mFunction.getString("id").equals(mCondition.getEntitySubIds())) {
            mView.setOperatePickerDefaultValue(mOperators.indexOf(mCondition.getOperator()));
        }
        // Any type other than device shows the city row, filled with the city already chosen when
        // there is one.
        if (mCondition.getEntityType() != ConditionReqBean.TYPE_DEVICE) {
            mView.showLocation();
            if (mCondition.getEntityName() != null) {
                mView.setLocationCityName(mCondition.getEntityName());
            }
        }
    }

    /** A weather condition needs its city first. */
    @Override
    public void saveCondition() {
        if (mCondition.getEntityType() != ConditionReqBean.TYPE_DEVICE && mCondition.getEntityId() == null) {
            ToastHelper.showToast(mActivity, R.string.ty_smart_positioning_selectcity);
            return;
        }
        // The picker position maps back through the same list that was shown, e.g. position 2 of a
        // numeric function gives ">".
        String operator = mOperators.get(mView.getOperater());
        Object value = mView.getChoose(isValueType());
        mCondition.setEntitySubIds(mFunction.getString("id"));
        mCondition.setOperator(operator);
        mCondition.setValue(value);
        // The display text is the function's name, a colon, and the comparison as
        // OperateTextFormatter renders it.
        mCondition.setExprDisplay(mFunction.getString("name") + ": "
                + OperateTextFormatter.formatCondition(mActivity, mFunction, operator, value));
        // Posting the whole bean hands it to whoever listens for ConditionReqBean events; nothing
        // is returned to this screen.
        TuyaSdk.getEventBus().post(mCondition);
    }

    /** A row only marks the value: Done takes it. */
    @Override
    public void chooseOperate(OperateBean bean) {
    }

    /** Leaving without Done keeps the condition as it was. */
    @Override
    public void saveChoose() {
    }

    @Override
    public void chooseLocation() {
        Intent intent = new Intent(mActivity, PlaceChooseActivity.class);
        // The current city id preselects the place screen's list; it is null when no city has been
        // picked yet.
        intent.putExtra(PlaceChooseActivity.INTENT_SELECT_CITY_INDEX, mCondition.getEntityId());
        ActivityNavigator.startActivity(mActivity, intent, 0, false);
    }

    /** The city chosen on the place screen. */
    public void onEvent(PlaceFacadeBean place) {
        // Both id and name are kept, so saveCondition's city check passes and the city row can
        // show the name.
        mCondition.setEntityId(place.getId());
        mCondition.setEntityName(place.getCity());
        mView.setLocationCityName(place);
    }

    @Override
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
        super.onDestroy();
    }
}
