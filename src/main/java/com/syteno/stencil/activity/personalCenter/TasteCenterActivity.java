/*
 * Experience-center screen that lists devices and groups in a pull-to-refresh ListView fed by a
 * TasteCenterPresenter. A refresh gesture asks the presenter to load. The presenter shows and
 * hides the spinner through loadStart and loadFinish and delivers results to updateDeviceList,
 * which sorts them into the shared adapter. A tapped row's object is handed back to the presenter
 * through selectItem.
 */
package com.syteno.stencil.activity.personalCenter;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;
import com.syteno.stencil.adapter.CommonDeviceAdapter;
import com.syteno.stencil.view.ITasteCenterView;

import java.util.ArrayList;
import java.util.List;

import unnamed.TasteCenterPresenter;

public class TasteCenterActivity extends BaseActivity implements ITasteCenterView {

    public SwipeRefreshLayout swipeRefreshLayout;
    public ListView mDevListView;
    public CommonDeviceAdapter mCommonDeviceAdapter;
    private TasteCenterPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taste_device);
        initToolbar();
        initView();
        initAdapter();
        initMenu();
        // The presenter is created last. This is fine because the refresh and item-click listeners
        // only read mPresenter when they fire, not when they are attached.
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    protected String getPageName() {
        return "TasteDeviceActivity";
    }

    private void initPresenter() {
        mPresenter = new TasteCenterPresenter(this, this);
    }

    private void initMenu() {
        setTitle(getString(R.string.experience_center));
        setDisplayHomeAsUpEnabled();
    }

    protected void initView() {
        swipeRefreshLayout = findViewById(R.id.swipe_container);
        mDevListView = findViewById(R.id.lv_device_list);
        TypedArray ta = obtainStyledAttributes(new int[]{R.attr.navbar_font_color});
        int navFontColor = ta.getColor(0, 0);
        ta.recycle();
        // getColor returns the default 0 when the theme has no navbar_font_color, and the code
        // then falls back to color_primary. A colour whose ARGB value is exactly 0 also takes this
        // branch.
        if (navFontColor == 0) {
            swipeRefreshLayout.setColorSchemeResources(R.color.color_primary);
        } else {
            swipeRefreshLayout.setColorSchemeColors(navFontColor);
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // With no network the spinner is stopped at once, so no load is attempted and the
                // refresh does not hang.
                if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    mPresenter.loadData();
                } else {
                    loadFinish();
                }
            }
        });
    }

    private void initAdapter() {
        mCommonDeviceAdapter = getCommonDeviceAdapter();
        mDevListView.setAdapter(mCommonDeviceAdapter);
        mDevListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClickDeal(parent, position);
            }
        });

    }

    protected void onItemClickDeal(AdapterView<?> parent, int position) {
        // Null adapter items are ignored, so selectItem only ever receives a real object.
        Object item = parent.getAdapter().getItem(position);
        if (item != null) {
            mPresenter.selectItem(item);
        }

    }

    /**
     * Protected factory method so that a subclass can provide a different CommonDeviceAdapter. It
     * starts empty until updateDeviceList fills it.
     */
    protected CommonDeviceAdapter getCommonDeviceAdapter() {
        return new CommonDeviceAdapter(this, new ArrayList<>());
    }

    @Override
    public void updateDeviceList(List<Object> myDevices) {
        // The list is reordered so that all GroupBeans come first and all other items after them,
        // each group keeping its incoming order. For example, [D1, G1, D2, G2] becomes [G1, G2,
        // D1, D2]. Any item that is neither a GroupBean nor a DeviceBean fails the cast. Nothing
        // happens if the adapter is not set yet.
        if (mCommonDeviceAdapter != null) {
            ArrayList<Object> groupBeans = new ArrayList<>();
            ArrayList<DeviceBean> deviceBeans = new ArrayList<>();
            for (Object o : myDevices) {
                if (o instanceof GroupBean) {
                    groupBeans.add(o);
                } else {
                    deviceBeans.add((DeviceBean) o);
                }
            }
            groupBeans.addAll(deviceBeans);
            mCommonDeviceAdapter.setData(groupBeans);
            mCommonDeviceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadStart() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void loadFinish() {
        swipeRefreshLayout.setRefreshing(false);
    }
}
