/*
 * Screen for choosing a condition's operator and value. It uses either the operator list inherited
 * from the base class or two number pickers, one for the operator and one for a stepped numeric
 * value, plus an optional location row. The presenter is built in initPresenter and tells the view
 * which picker to show and with what range. On Done the chosen value is checked, saved through the
 * presenter, and the screen closes. Picker positions are indexes, mapped to and from real values
 * with the inherited min, max and step.
 */
package com.syteno.stencil.activity.scene;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.widget.NumberPicker;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.view.scene.IOperateListView;

import java.util.List;

import unnamed.ConditionOperatePresenter;
import unnamed.OperateTextFormatter;

public class ConditionOperateListActivity extends OperateListActivity implements IOperateListView {
    private NumberPicker mOperateNumberPicker;
    private NumberPicker mValueNumberPicker;
    private View mConditionNumberPicker;
    private TextView mCityName;
    private View mLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ConditionOperatePresenter(this, this);
        // Operator data is prepared as soon as the presenter exists.
        mPresenter.initOperateData();
    }

    @Override
    protected void initMenu() {
        super.initMenu();
        setMenu(R.menu.toolbar_top_back_done, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // A null choice leaves the screen open; true is still returned so the click counts
                // as handled.
                if (getChoose(mPresenter.isValueType()) == null) {
                    return true;
                }
                // Saves first so the condition is stored before onBackPressed closes the screen.
                mPresenter.saveCondition();
                EventSender.closeBeforeActivity();
                onBackPressed();

                return true;
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        mConditionNumberPicker = findViewById(R.id.rl_condition_number_picker);
        mValueNumberPicker = findViewById(R.id.np_condition_integer_choose);
        mOperateNumberPicker = findViewById(R.id.np_condition_operater_choose);
        // Both pickers accept only scrolling, not typed input.
        mOperateNumberPicker.disableInput();
        mValueNumberPicker.disableInput();
        mLocation = findViewById(R.id.fl_location);
        mCityName = findViewById(R.id.tv_city_name);
        mLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.chooseLocation();
            }
        });
    }

    @Override
    public void showNumPicker(int maxValue, int minValue, int increase) {
        mNumberMinValue = minValue;
        mNumberMaxValue = maxValue;
        mNumberStep = increase;
        // The picker shows step indexes, mapped back to values by the formatter
        int mapMinValue = 0;

        // Integer division truncates: max 42, min 0 and step 5 give indexes 0 to 8, so 40 is the
        // highest reachable value. Step must be non-zero.
        int mapMaxValue = (mNumberMaxValue - mNumberMinValue) / mNumberStep;

        NumberPicker.Formatter formatter = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Each index is shown through getShowValue with the presenter's unit appended.
                return String.valueOf(getShowValue(value)) + mPresenter.getUnit();
            }
        };

        // The number picker replaces the plain operator list.
        setViewGone(mOperateList);
        setViewVisible(mConditionNumberPicker);
        mValueNumberPicker.setMinValue(mapMinValue);
        mValueNumberPicker.setMaxValue(mapMaxValue);
        mValueNumberPicker.setFormatter(formatter);
    }


    @Override
    protected String getPageName() {
        return "ConditionOperateListActivity";
    }

    @Override
    public void setNumPikerDefaultValue(int value) {
        int defaultValue;
        // Values below the minimum select index 0, and others round down to a step; for example,
        // 17 with min 0 and step 5 selects index 3.
        if (value < mNumberMinValue) {
            defaultValue = 0;
        } else {
            defaultValue = (value - mNumberMinValue) / mNumberStep;
        }
        mValueNumberPicker.setValue(defaultValue);
    }

    @Override
    public Object getChoose(boolean isNumPicker) {
        if (isNumPicker) {
            // Reverses the index mapping: min 10, step 5 and index 3 return 25, boxed as an
            // Integer.
            return mNumberMinValue + mValueNumberPicker.getValue() * mNumberStep;
        }
        // Otherwise the key selected in the base class's list is returned.
        return getChooseKey();
    }

    @Override
    public void showOperateList(final List<String> operators) {
        super.showOperateList(operators);
        // Stops before setMaxValue would be given -1 for an empty list.
        if (operators.isEmpty()) {
            return;
        }
        mOperateNumberPicker.setMinValue(0);
        mOperateNumberPicker.setMaxValue(operators.size() - 1);
        NumberPicker.Formatter formatter = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Picker index n shows the formatted n-th operator.
                return OperateTextFormatter.format(operators.get(value));
            }
        };
        mOperateNumberPicker.setFormatter(formatter);
    }

    @Override
    public void setOperatePickerDefaultValue(int index) {
        mOperateNumberPicker.setValue(index);
    }

    @Override
    public int getOperater() {
        // Returns the picker index, not the operator text.
        return mOperateNumberPicker.getValue();
    }

    @Override
    public void showLocation() {
        setViewVisible(mLocation);
    }

    @Override
    public void setLocationCityName(PlaceFacadeBean facadeBean) {
        super.setLocationCityName(facadeBean);
        // The base class handles the bean first; only its city is shown here.
        mCityName.setText(facadeBean.getCity());
    }

    @Override
    public void setLocationCityName(String entityName) {
        // Shows the given name as is, without the base class handling.
        mCityName.setText(entityName);
    }
}
