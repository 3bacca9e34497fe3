/*
 * Template screen that lists menu entries for a device condition and uses a presenter supplied by
 * the subclass. onCreate inflates the layout from getLayoutId, sets up the toolbar, title and
 * list, then creates the presenter and has it load data, which comes back through updateList. Item
 * taps and destruction are forwarded to the presenter.
 */
package com.syteno.stencil.activity.scene;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;
import com.syteno.stencil.adapter.MenuListAdapter;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.view.scene.IFuncListView;

import java.util.ArrayList;

import unnamed.DevConditionListPresenter;

public abstract class DevConditionListActivity extends BaseActivity implements IFuncListView {
    private ListView mFunList;
    private MenuListAdapter mAdapter;
    private DevConditionListPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subclasses can swap the layout by overriding getLayoutId, but it must still contain
        // lv_func_list because initView looks it up.
        setContentView(getLayoutId());
        initToolbar();
        initMenu();
        initView();
        // Created after initView so that updateList calls from loadData find the adapter.
        mPresenter = initPresenter();
        mPresenter.loadData();
    }

    protected int getLayoutId() {
        return R.layout.activity_function_list;
    }

    protected void initView() {
        mFunList = findViewById(R.id.lv_func_list);
        ArrayList<MenuBean> data = new ArrayList<>();
        mAdapter = new MenuListAdapter(this, data);
        mFunList.setAdapter(mAdapter);

        mFunList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // The listener reads mPresenter only when tapped, so it is set by then even though
                // it is assigned after initView.
                mPresenter.onItemClick(DevConditionListActivity.this, mAdapter.getItem(position));
            }
        });
    }

    private void initMenu() {
        setTitle(getString(R.string.ty_smart_scene_choose_func));
        setDisplayHomeAsUpEnabled();
    }

    @Override
    public void updateList(ArrayList<MenuBean> data) {
        mAdapter.setData(data);
        // notifyDataSetChanged makes the list redraw the new rows.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    /**
     * Called once from onCreate; the returned presenter handles loading and taps.
     */
    protected abstract DevConditionListPresenter initPresenter();
}
