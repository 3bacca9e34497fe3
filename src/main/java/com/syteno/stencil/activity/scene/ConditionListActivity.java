/*
 * Extends the device-condition list with its own layout, a title, and a device entry that opens
 * the device picker for conditions. Loading, taps and presenter setup stay in the parent, and
 * subclasses only choose the presenter.
 */
package com.syteno.stencil.activity.scene;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syteno.stencil.R;
import com.syteno.stencil.view.scene.IConditionListView;

import java.util.ArrayList;

import unnamed.ActivityNavigator;
import unnamed.ConditionListPresenter;

public abstract class ConditionListActivity extends DevConditionListActivity implements IConditionListView {

    private static final String TAG = "ConditionListActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after the parent's onCreate, so this title replaces the one the parent set.
        setTitle();

        initView();

    }

    @Override
    protected int getLayoutId() {
        // The parent's onCreate inflates whatever this returns, so this layout is used instead of
        // the plain function list.
        return R.layout.activity_condition_list;
    }

    @Override
    protected void initView() {
        super.initView();
        View devEntry = findViewById(R.id.fl_dev);
        devEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConditionListActivity.this, SceneConditionDeviceListActivity.class);
                // Device ids passed to this screen are forwarded to the picker only when the list
                // is non-empty; a null or empty extra is left out.
                ArrayList<String> devIds = ConditionListActivity.this.getIntent().getStringArrayListExtra("intent_devids");
                if (devIds != null && devIds.size() > 0) {
                    intent.putStringArrayListExtra("intent_devids", devIds);
                }
                ActivityNavigator.startActivity(ConditionListActivity.this, intent, 0, true);
            }
        });
    }

    private void setTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_smart_scene_condition);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected abstract ConditionListPresenter initPresenter();
}
