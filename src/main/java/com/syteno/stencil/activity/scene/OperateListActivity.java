/*
 * Runs one step of choosing an operation value, shown either as a list of keyed options or as a
 * number picker, and OperateListPresenter decides which. onCreate builds the toolbar, menu and
 * views before creating the presenter, because the presenter's start call may call showChooseList
 * or showNumPicker. The number picker works on positions 0..n, and each position maps to a real
 * value as min + position × step. getShowValue, setNumPikerDefaultValue and getChoose all use that
 * mapping and the three range fields that showNumPicker sets. Leaving with back saves the choice
 * through the presenter when one exists.
 */
package com.syteno.stencil.activity.scene;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tuya.smart.widget.NumberPicker;
import com.tuya.smart.widget.recyclerView.decorator.HorizontalDividerItemDecoration;
import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;
import com.syteno.stencil.adapter.OperateAdapter;
import com.syteno.stencil.bean.OperateBean;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.view.scene.IOperateListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.OperateListPresenter;

public class OperateListActivity extends BaseActivity implements IOperateListView {
    protected OperateListPresenter mPresenter;
    protected RecyclerView mOperateList;
    protected OperateAdapter mAdapter;
    /**
     * Range of number mode, stored by showNumPicker; all three stay 0 until it is called.
     */
    protected int mNumberMinValue = 0;
    protected int mNumberMaxValue = 0;
    protected int mNumberStep = 0;
    private NumberPicker mNumberPicker;
    private View mNumberPickLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_operate_list);

        initToolbar();
        initMenu();
        initView();
        initPresenter();
    }

    protected void initMenu() {
        setDisplayHomeAsUpEnabled();
    }

    protected void initPresenter() {
        mPresenter = new OperateListPresenter(this, this);
        mPresenter.start();
    }

    protected void initView() {
        mNumberPickLayout = findViewById(R.id.rl_number_picker);

        mOperateList = findViewById(R.id.rv_func_list);
        mOperateList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.line_color))
                .sizeResId(R.dimen.single_pix)
                .build());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mOperateList.setLayoutManager(linearLayoutManager);

        // Starts empty; showChooseList fills it once the presenter has data.
        List<OperateBean> dataList = new ArrayList<OperateBean>();
        mAdapter = new OperateAdapter(this, dataList);
        mOperateList.setAdapter(mAdapter);

        mNumberPicker = findViewById(R.id.np_integer_choose);
        mNumberPicker.disableInput();

        //registEvent
        mAdapter.setOnItemClickListener(new OperateAdapter.OnItemClickListener() {
            @Override
            public void onOperateItemClick(OperateBean bean) {
                // Item taps hand the tapped bean to the presenter.
                mPresenter.chooseOperate(bean);
            }
        });
    }

    @Override
    protected String getPageName() {
        return "OperateListActivity";
    }

    /**
     * Converts a picker position to the value shown, capped at the maximum. With min 10, step 5
     * and max 32, position 4 gives 30, and position 5 would give 35, which is capped to 32.
     */
    protected int getShowValue(int mapValue) {
        int showValue = mNumberMinValue + mapValue * mNumberStep;
        if (showValue > mNumberMaxValue) {
            showValue = mNumberMaxValue;
        }

        return showValue;
    }

    @Override
    public void showNumPicker(int maxValue, int minValue, int step) {
        mNumberMinValue = minValue;
        mNumberMaxValue = maxValue;
        mNumberStep = step;
        int mapMinValue = 0;

        // Counts how many whole steps fit in the range, rounding down by integer division. With
        // min 10, max 32 and step 5 this gives 4, so positions 0..4 show 10 to 30. A step of 0
        // throws ArithmeticException here.
        int mapMaxValue = (mNumberMaxValue - mNumberMinValue) / mNumberStep;

        final NumberPicker.Formatter formatter = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // The unit is read from the presenter each time a position is drawn.
                return String.valueOf(getShowValue(value)) + mPresenter.getUnit();
            }
        };
        mNumberPicker.setFormatter(formatter);

        mNumberPickLayout.setVisibility(View.VISIBLE);
        mNumberPicker.setMinValue(mapMinValue);
        mNumberPicker.setMaxValue(mapMaxValue);

        // Only one of the list or the picker is visible at a time; showChooseList reverses these
        // visibilities.
        mOperateList.setVisibility(View.GONE);
    }

    @Override
    public void setNumPikerDefaultValue(int targetValue) {
        // Maps a real value back to a position, rounding down. With min 10 and step 5, 22 becomes
        // 2 (shown as 20), and anything below 10 becomes 0. Call it only after showNumPicker,
        // because it divides by mNumberStep.
        int mapValue = 0;
        if (targetValue < mNumberMinValue) {
            mapValue = 0;
        } else {
            mapValue = (targetValue - mNumberMinValue) / mNumberStep;
        }

        mNumberPicker.setValue(mapValue);
    }

    protected Object getChooseKey() {
        OperateBean bean = mAdapter.getChooseBean();
        // Gives null when nothing has been picked from the list, and onBackPressed then skips
        // saving.
        return bean == null ? null : bean.getKey();
    }

    @Override
    public void showChooseList(List<OperateBean> data) {
        mOperateList.setVisibility(View.VISIBLE);
        mAdapter.updateData(data);
        mNumberPickLayout.setVisibility(View.GONE);
    }

    @Override
    public void setBarTitle(String title) {
        setTitle(title);
    }

    @Override
    public Object getChoose(boolean isValue) {
        // Value mode always returns a non-null Integer built from the current position, without
        // the cap that getShowValue applies. Key mode returns the chosen bean's key or null.
        return isValue ? Integer.valueOf(mNumberMinValue + mNumberPicker.getValue() * mNumberStep) : getChooseKey();
    }

    public String getResString(int resId) {
        return getString(resId);
    }

    @Override
    public void showOperateList(List<String> list) {

    }

    @Override
    public void setOperatePickerDefaultValue(int operate) {

    }

    @Override
    public int getOperater() {
        return 0;
    }

    @Override
    public void showLocation() {

    }

    @Override
    public void setLocationCityName(PlaceFacadeBean bean) {

    }

    @Override
    public void hideFinishMenu() {
        // Removes every item from the toolbar menu.
        getToolBar().getMenu().clear();
    }

    @Override
    public void setLocationCityName(String cityName) {

    }

    @Override
    public void onBackPressed() {
        // The screen is closed first. The choice is then saved only if getChoose returns non-null
        // for the presenter's current mode.
        super.onBackPressed();
        if (getChoose(mPresenter.isValueType()) != null) {
            mPresenter.saveChoose();
        }
    }

    @Override
    public void finishActivity() {
        // Calls the superclass directly, so closing this way skips the save check in this class's
        // onBackPressed.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

}
