/*
 * Lists the user's share relations and keeps that list current. onResume asks ShareModel for the
 * relations, and the model answers through the SafeHandler built with this activity as its
 * callback. handleMessage then turns the JSON array into MenuBean rows for MenuListAdapter. Each
 * row holds the relation id as its data and the class name of the edit screen to open, so the
 * click listener builds its intent from the row alone. The model is released in onDestroy.
 */
package com.syteno.stencil.activity.personalCenter.shared;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;
import com.syteno.stencil.adapter.MenuListAdapter;
import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;

import java.util.ArrayList;

import unnamed.ActivityNavigator;
import unnamed.EmptyViewHelper;
import unnamed.ShareModel;
import unnamed.ToastHelper;

/**
 * The user's shares, as the cloud keeps them: each member the user shares with (its row opens
 * UserShareEditActivity) and each user who shares with the user (ReceivedUserShareEditActivity).
 * The toolbar's action shares devices with someone.
 */
public class ShareListActivity extends BaseActivity implements Handler.Callback {
    private ShareModel mModel;
    private MenuListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_list);
        initToolbar();
        setTitle(R.string.menu_title_share);
        setDisplayHomeAsUpEnabled();
        // The menu's only action opens SelectShareDevsActivity, and every selection is reported as
        // handled.
        setMenu(R.menu.toolbar_share_list, item -> {
            ActivityNavigator.startActivity(this, SelectShareDevsActivity.class, 0, false);
            return true;
        });
        ListView list = findViewById(R.id.lv_share_list);
        View tip = findViewById(R.id.list_background_tip);
        EmptyViewHelper.setup(this, tip, getString(R.string.ty_share_no_users));
        list.setEmptyView(tip);
        mAdapter = new MenuListAdapter(this, new ArrayList<MenuBean>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            MenuBean row = mAdapter.getItem(position);
            // The row's target class name picks the edit screen. The data is cast back to Long, so
            // a row's data must be a Long, as handleMessage sets it. Both edit screens receive
            // UserShareEditActivity's extra keys.
            ActivityNavigator.startActivity(this, new Intent().setClassName(this, row.getTarget())
                    .putExtra(UserShareEditActivity.INTENT_RELATION_ID, (Long) row.getData())
                    .putExtra(UserShareEditActivity.INTENT_USERNAME, row.getTitle()), 0, false);
        });
        // The handler routes the model's replies to handleMessage on this activity.
        mModel = new ShareModel(this, new SafeHandler(this));
    }

    /** Loaded on every return, so that a rename or a removed share shows. */
    @Override
    protected void onResume() {
        super.onResume();
        mModel.listRelations();
    }

    /** A row per relation: the other side's name, and its account or that the share is received. */
    @Override
    public boolean handleMessage(Message msg) {
        Result result = (Result) msg.obj;
        // An error code ends the reply here with a toast, and the rows already shown stay as they
        // were.
        if (result.errorCode != null) {
            ToastHelper.showToast(this, result.error);
            return true;
        }
        ArrayList<MenuBean> rows = new ArrayList<>();
        // result.obj is read as a JSON array string of relation objects. A received relation shows
        // a fixed label in place of the mobile and opens ReceivedUserShareEditActivity; any other
        // relation shows the mobile and opens UserShareEditActivity.
        for (JSONObject relation : JSON.parseArray((String) result.obj, JSONObject.class)) {
            boolean received = relation.getBooleanValue("received");
            MenuBean row = new MenuBean(relation.getString("name"),
                    received ? getString(R.string.ty_add_share_tab2) : relation.getString("mobile"),
                    (received ? ReceivedUserShareEditActivity.class : UserShareEditActivity.class).getName());
            row.setData(relation.getLong("id"));
            rows.add(row);
        }
        // Each reply replaces the whole list, so an empty array shows the empty-view tip set up in
        // onCreate.
        mAdapter.setData(rows);
        mAdapter.notifyDataSetChanged();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }
}
