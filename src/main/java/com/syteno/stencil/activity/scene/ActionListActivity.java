/*
 * Shows a list of menu entries for choosing a scene action and hands user input to a presenter
 * that the subclass chooses. onCreate builds the layout, toolbar, menu and list, then creates the
 * presenter and asks it to load data, which comes back through updateList. The Done button and
 * item taps go to the presenter, and the presenter's onDestroy runs when the screen is destroyed.
 */
package com.syteno.stencil.activity.scene;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;
import com.syteno.stencil.adapter.MenuListAdapter;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.view.scene.IFuncListView;

import java.util.ArrayList;

import unnamed.ActionListPresenter;

public abstract class ActionListActivity extends BaseActivity implements IFuncListView {

    private ListView mFunList;
    private ActionListPresenter mPresenter;
    private MenuListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_function_list);
        initToolbar();
        initMenu();
        initView();
        // Created after initView so that any updateList call made from loadData finds mAdapter
        // already set.
        mPresenter = initPresenter();
        mPresenter.loadData();
    }

    protected void initView() {
        mFunList = findViewById(R.id.lv_func_list);
        // The list starts empty; rows arrive later through updateList.
        ArrayList<MenuBean> data = new ArrayList<>();
        mAdapter = new MenuListAdapter(this, data);
        mFunList.setAdapter(mAdapter);

        mFunList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // Passes the MenuBean at the tapped position, not the index, together with this
                // activity.
                mPresenter.onItemClick(ActionListActivity.this, mAdapter.getItem(position));
            }
        });
    }

    private void initMenu() {
        setTitle(getString(R.string.ty_smart_scene_choose_func));
        setDisplayHomeAsUpEnabled();
        setMenu(R.menu.toolbar_top_back_done, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mPresenter.onDoneClick();

                // Returning true marks the menu click as handled.
                return true;
            }
        });
    }

    @Override
    public void updateList(ArrayList<MenuBean> data) {
        // Replaces the adapter's rows; notifyDataSetChanged is needed for the list to redraw them.
        mAdapter.setData(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    /**
     * Each subclass returns the presenter that decides what loading, taps and Done do; onCreate
     * calls it once.
     */
    protected abstract ActionListPresenter initPresenter();
}
