/*
 * Shows a screen of device information as a vertical list of menu rows. DevInfoPresenter loads the
 * rows and hands them back through updateData, which gives them to a MenuRecyclerAdapter. The
 * screen is started by gotoDevInfoActivity, which puts the device id in the intent under
 * INTENT_DEVID.
 */
package com.syteno.stencil.activity.panel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;
import com.syteno.stencil.adapter.MenuRecyclerAdapter;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.view.panel.IDevInfoView;

import java.util.List;

import unnamed.DevInfoPresenter;
import unnamed.ActivityNavigator;
import unnamed.RecyclerViewHelper;

public class DevInfoActivity extends BaseActivity implements IDevInfoView {

    private final static String TAG = "DevInfoActivity";
    /**
     * Intent extra key for the device id; gotoDevInfoActivity writes it.
     */
    public final static String INTENT_DEVID = "intent_devid";

    private RecyclerView mRecyclerView;
    private MenuRecyclerAdapter mAdapter;
    private DevInfoPresenter mPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_info);
        initToolbar();
        initMenu();
        initTitle();
        // initView must run before initPresenter, because loadData may call updateData, which
        // needs mAdapter to exist.
        initView();
        initPresenter();
    }

    private void initMenu() {
        setDisplayHomeAsUpEnabled();
    }

    private void initTitle() {
        setTitle(R.string.ty_equipment_information);
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.recycler_dev_info);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new MenuRecyclerAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        RecyclerViewHelper.setup(mRecyclerView);
        // The item decoration is given the same layout manager and adapter the list uses, so the
        // list is fully set up before it is added.
        mRecyclerView.addItemDecoration(new TuyaMenuItemDecoration(mRecyclerView, layoutManager, mAdapter));

    }

    private void initPresenter() {
        mPresenter = new DevInfoPresenter(this, this);
        mPresenter.loadData();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void updateData(List<MenuBean> menuBean) {
        // Replaces the adapter's rows with the list from the presenter.
        mAdapter.setData(menuBean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its work when the screen is destroyed.
        mPresenter.onDestroy();
    }

    /**
     * The device id travels under INTENT_DEVID; the screen opens with the default transition.
     */
    public static void gotoDevInfoActivity(Activity activity, String devId) {
        Intent intent = new Intent(activity, DevInfoActivity.class);
        intent.putExtra(DevInfoActivity.INTENT_DEVID, devId);
        ActivityNavigator.startActivity(activity, intent, 0, false);
    }
}
