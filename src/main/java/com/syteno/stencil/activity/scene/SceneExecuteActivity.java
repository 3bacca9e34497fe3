/*
 * Shows a scene's name and a list of its tasks on a page with the action bar hidden, built
 * directly on AppCompatActivity. It parses the scene from the JSON in the EXTRA_EXECUTE_SCENE
 * extra and hands it to SceneExecutePresenter. The presenter then updates the name, the whole
 * list, single rows and the layout heights through the view methods. The views are built before
 * the presenter starts, so those callbacks find them ready.
 */
package com.syteno.stencil.activity.scene;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.R;
import com.syteno.stencil.adapter.SceneExecuteAdapter;
import com.syteno.stencil.bean.SceneReqBean;
import com.syteno.stencil.bean.SceneTaskExecuteWrapper;
import com.syteno.stencil.view.scene.ISceneExecuteView;

import java.util.List;

import unnamed.EventTracker;
import unnamed.SceneExecutePresenter;

public class SceneExecuteActivity extends AppCompatActivity implements ISceneExecuteView {
    public static final String EXTRA_EXECUTE_SCENE = "extra_execute_scene";

    private SceneExecutePresenter mPresenter;
    private TextView mTvSceneName;
    private RecyclerView mRvTaskList;
    private SceneExecuteAdapter mAdapter;
    private RelativeLayout mRlContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_execute);
        initView();
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    private void initPresenter() {
        // The extra holds a SceneReqBean serialized as JSON, and it is parsed back to that same
        // type.
        SceneReqBean sceneBean = JSONObject.parseObject(getIntent().getStringExtra(EXTRA_EXECUTE_SCENE), SceneReqBean.class);
        mPresenter = new SceneExecutePresenter(this, this, sceneBean);
        mPresenter.start();
    }

    private void initView() {
        mTvSceneName = findViewById(R.id.tv_scene_name);
        mRvTaskList = findViewById(R.id.rv_scene_task);
        mRvTaskList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SceneExecuteAdapter(this);
        mRvTaskList.setAdapter(mAdapter);
        findViewById(R.id.tv_known).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The acknowledge button records an event and closes the page.
                EventTracker.track(SceneExecuteActivity.this, "ty_event_smart_feedback_ok");
                finish();
            }
        });
        mRlContent = findViewById(R.id.rl_content);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, depending on the theme, so it is checked before
        // hiding.
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    public void resetContentLayoutHeight(int layoutHeight, int listHeight) {
        ViewGroup.LayoutParams layoutParams = mRlContent.getLayoutParams();
        // Sets explicit heights, first for the content container and then for the task list.
        layoutParams.height = layoutHeight;
        mRlContent.setLayoutParams(layoutParams);
        // The cast holds only while the task list sits in a RelativeLayout in the layout file.
        RelativeLayout.LayoutParams rvParams = (RelativeLayout.LayoutParams) mRvTaskList.getLayoutParams();
        rvParams.height = listHeight;
        mRvTaskList.setLayoutParams(rvParams);
    }

    @Override
    public void updateSceneTaskList(List<SceneTaskExecuteWrapper> dataSource) {
        mAdapter.updateData(dataSource);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateSceneName(String name) {
        mTvSceneName.setText(name);
    }

    @Override
    public void updateSceneTaskListItem(int position) {
        // Redraws just the one row at this position instead of the whole list.
        mAdapter.notifyItemChanged(position);
    }
}
