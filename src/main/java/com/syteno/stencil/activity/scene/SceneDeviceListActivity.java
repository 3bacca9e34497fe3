/*
 * Abstract base for screens that list devices to pick for a scene; each subclass only provides the
 * presenter through initPresenter. onCreate sets up the toolbar, title, list and pull-to-refresh,
 * then creates the presenter and starts the first load. The presenter drives the view back through
 * loadStart and loadFinish for the spinner and updateList for the rows. A tap on a row passes its
 * position to chooseDevice.
 */
package com.syteno.stencil.activity.scene;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tuya.smart.android.common.utils.NetworkUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;
import com.syteno.stencil.adapter.SceneDeviceAdapter;
import com.syteno.stencil.bean.SceneDevBean;
import com.syteno.stencil.view.scene.ISceneDeviceListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.EmptyViewHelper;
import unnamed.SceneDeviceListPresenter;
import unnamed.ToastHelper;

public abstract class SceneDeviceListActivity extends BaseActivity implements ISceneDeviceListView {
    public static final String INTENT_DEVIDS = "intent_devids";

    private ListView mDevListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SceneDeviceAdapter mDeviceAdapter;
    protected SceneDeviceListPresenter mPresenter;
    public View mBackgroundTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_device_list);
        initToolbar();
        initMenu();
        initView();

        // Created after initView. The click and refresh listeners read mPresenter only when they
        // fire, so assigning it late is enough.
        mPresenter = initPresenter();
        mPresenter.loadDevices();
    }

    /**
     * Package-private, so only subclasses in this package can implement it.
     */
    abstract SceneDeviceListPresenter initPresenter();

    private void initView() {
        initSwipeRefreshLayout();
        mDevListView = findViewById(R.id.lv_device_list);
        mDeviceAdapter = new SceneDeviceAdapter(this, R.layout.item_scene_device, new ArrayList<SceneDevBean>());
        mDevListView.setAdapter(mDeviceAdapter);
        mDevListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the row position is passed to the presenter.
                mPresenter.chooseDevice(position);
            }
        });
        mBackgroundTip = findViewById(R.id.list_background_tip);
        // Passes the theme icon attribute and the no-device text for the empty-state view.
        EmptyViewHelper.setup(this, mBackgroundTip, R.attr.icon_none_content4device_list,
                getString(R.string.ty_smart_scene_error_no_device));
    }

    private void initSwipeRefreshLayout() {
        TypedArray ta = obtainStyledAttributes(new int[]{R.attr.navbar_font_color});
        // Reads the theme's navbar font colour, using 0 when the attribute is absent; the array is
        // recycled right after.
        int topBarColor = ta.getColor(0, 0);
        ta.recycle();
        mSwipeRefreshLayout = findViewById(R.id.swipe_container);
        // 0 means the theme gives no colour, so the spinner falls back to the primary colour
        // resource.
        if (topBarColor == 0) {
            mSwipeRefreshLayout.setColorSchemeResources(R.color.color_primary);
        } else {
            mSwipeRefreshLayout.setColorSchemeColors(topBarColor);
        }

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads only when a network is available. Offline, a toast is shown, no load
                // starts and the spinner stops.
                if (NetworkUtil.isNetworkAvailable(SceneDeviceListActivity.this)) {
                    mPresenter.loadDevices();
                } else {
                    ToastHelper.showToast(SceneDeviceListActivity.this, R.string.network_error);
                    loadFinish();
                }
            }
        });
    }

    private void initMenu() {
        setTitle(getString(R.string.ty_smart_scene_choose_device));
        setDisplayHomeAsUpEnabled();
    }

    @Override
    public void updateList(List<SceneDevBean> data) {
        if (data == null || data.isEmpty()) {
            // A null or empty list only shows the tip; the adapter keeps any rows it already had.
            showBackGroundTip();
        } else {
            hideBackGroundTip();
            mDeviceAdapter.setData(data);
            mDeviceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void loadStart() {
        // Shows the refresh spinner, and loadFinish hides it. The offline branch of the refresh
        // listener calls loadFinish itself.
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void loadFinish() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showBackGroundTip() {
        mBackgroundTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBackGroundTip() {
        mBackgroundTip.setVisibility(View.GONE);
    }
}
