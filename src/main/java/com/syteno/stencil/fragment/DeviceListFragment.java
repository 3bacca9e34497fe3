/*
 * The fragment builds the screen and passes user actions to a DeviceListPresenter, which reports
 * back through IDeviceListView: loadStart and loadFinish drive the pull-to-refresh spinner, and
 * updateDeviceList replaces the rows. The list is loaded on every onResume and on each pull. The
 * presenter lives from onCreateView to onDestroyView, alongside the views it updates.
 */
package com.syteno.stencil.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syteno.stencil.R;
import com.syteno.stencil.activity.addDevice.DeviceTypeActivity;
import com.syteno.stencil.adapter.CommonDeviceAdapter;
import com.syteno.stencil.view.IDeviceListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceListPresenter;
import unnamed.DeviceResultHelper;
import unnamed.EmptyViewHelper;

/**
 * The home screen's device tab: the user's groups and devices, pull to refresh, an empty tip, the
 * add-device entry, and a tap that opens the panel.
 */
public class DeviceListFragment extends BaseFragment implements IDeviceListView {
    private static final int REQUEST_ADD_DEVICE = 1;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CommonDeviceAdapter mAdapter;
    private DeviceListPresenter mPresenter;

    public static Fragment newInstance() {
        return new DeviceListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_list, container, false);
        initToolbar(view);
        setTitle(getString(R.string.home_devices));
        setMenu(R.menu.toolbar_add_device, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Started for a result with DeviceResultHelper.EXTRA_IS_ENTRY set to true; however
                // the flow ends, the list is reloaded when this tab resumes.
                startActivityForResult(new Intent(getActivity(), DeviceTypeActivity.class)
                        .putExtra(DeviceResultHelper.EXTRA_IS_ENTRY, true), REQUEST_ADD_DEVICE);
                // Returning true tells the toolbar that the click was handled.
                return true;
            }
        });
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner keeps turning until loadFinish is called.
                mPresenter.loadData();
            }
        });
        ListView list = view.findViewById(R.id.lv_device_list);
        View tip = view.findViewById(R.id.list_background_tip);
        EmptyViewHelper.setup(getActivity(), tip, getString(R.string.no_device_tip));
        // The ListView shows the tip in place of the rows whenever the adapter is empty, as it is
        // until the first updateDeviceList.
        list.setEmptyView(tip);
        mAdapter = new CommonDeviceAdapter(getActivity(), new ArrayList<>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPresenter.selectItem(mAdapter.getItem(position));
            }
        });
        // Created after the adapter and views it reports to; the listeners above run only on user
        // actions after this method returns, so they find it set.
        mPresenter = new DeviceListPresenter(getActivity(), this);
        return view;
    }

    /** Shown, and back from a panel or the add flow however it ended: the list is loaded again. */
    @Override
    public void onResume() {
        super.onResume();
        mPresenter.loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.onDestroy();
    }

    @Override
    public void updateDeviceList(List<Object> myDevices) {
        // Copying into a new ArrayList keeps later changes to the caller's list away from the
        // adapter; notifyDataSetChanged then redraws the rows and the empty tip.
        mAdapter.setData(new ArrayList<>(myDevices));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadStart() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void loadFinish() {
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
