/*
 * Base screen for editing a scene, made of a name field and two lists, one of tasks and one of
 * conditions, each with its own adapter and empty-state tip. A subclass creates mPresenter in
 * initPresenter. onCreate then wires the menu, views and both adapters before calling loadData,
 * and the presenter answers through updateTaskList, updateConditionList and showSceneName. Item
 * taps go to the presenter, long presses open a one-entry delete dialog, and back navigation asks
 * for confirmation when the presenter reports changes. Both update methods drop entries whose
 * device id no longer resolves to a device before showing the rest.
 */
package com.syteno.stencil.activity.scene;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.DialogUtil;
import com.tuya.smart.widget.recyclerView.decorator.HorizontalDividerItemDecoration;
import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;
import com.syteno.stencil.adapter.SceneConditionAdpater;
import com.syteno.stencil.adapter.SceneDeviceTaskAdapter;
import com.syteno.stencil.bean.ConditionReqBean;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;
import com.syteno.stencil.view.scene.ISceneEditView;

import java.util.Iterator;
import java.util.List;

import unnamed.EventTracker;
import unnamed.RecyclerViewHelper;
import unnamed.SceneEditPresenter;

public abstract class BaseSceneActivity extends BaseActivity implements View.OnClickListener, ISceneEditView {

    protected EditText mEtSceneName;
    protected View mAddTaskTip;
    protected RecyclerView mTaskRecyclerView;
    protected SceneEditPresenter mPresenter;
    protected SceneDeviceTaskAdapter mListAdapter;
    private View mAddConditionTip;
    private RecyclerView mConditionRecyclerView;
    private SceneConditionAdpater mConditionAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_edit);
        initToolbar();
        // Subclasses must assign mPresenter here; loadData below and every listener set up
        // afterwards dereference it.
        initPresenter();
        initMenu();
        initView();
        initTaskAdapter();
        initConditionAdapter();

        // Called last because the presenter's updates use the views and adapters created above.
        mPresenter.loadData();
    }

    private void initTaskAdapter() {
        mListAdapter = new SceneDeviceTaskAdapter(this);
        mTaskRecyclerView.setAdapter(mListAdapter);
        mTaskRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        RecyclerViewHelper.setup(mTaskRecyclerView);
        mListAdapter.setItemClickListener(new SceneDeviceTaskAdapter.OnSceneTaskItemClickListener() {
            @Override
            public void onItemClick(SceneDeviceTaskWapperBean bean) {
                mPresenter.onTaskClick(bean);
            }
        });
        mTaskRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.line_color)).sizeResId(R.dimen.single_pix).build());
        mListAdapter.setOnItemLongClickListener(new SceneDeviceTaskAdapter.OnSceneTaskItemLongClickListener() {
            @Override
            public void onItemLongClick(SceneDeviceTaskWapperBean wapperBean) {
                // A long press opens the delete dialog instead of acting at once.
                showSelectDialog(wapperBean);
            }
        });
    }

    private void initConditionAdapter() {
        mConditionAdapter = new SceneConditionAdpater(this);
        mConditionRecyclerView.setAdapter(mConditionAdapter);
        mConditionRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        RecyclerViewHelper.setup(mConditionRecyclerView);
        mConditionAdapter.setOnItemLongClickListener(new SceneConditionAdpater.OnSceneConditionItemLongClickListener() {
            @Override
            public void onItemLongClick(SceneDeviceConditionWapperBean bean) {
                showSelectDialog(bean);
            }
        });
        mConditionAdapter.setItemClickListener(new SceneConditionAdpater.OnSceneConditionItemClickListener() {
            @Override
            public void onItemClick(SceneDeviceConditionWapperBean bean) {
                mPresenter.onConditionClick(bean);
            }
        });
        mConditionRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.line_color)).sizeResId(R.dimen.single_pix).build());
    }

    /**
     * The dialog has a single entry, so position 0 is the only case; choosing it asks the
     * presenter to delete this condition.
     */
    private void showSelectDialog(final SceneDeviceConditionWapperBean bean) {
        DialogUtil.showListDialog(this, null, new String[]{getString(R.string.ty_smart_scene_delete_condition)}, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        mPresenter.deleteCondition(bean);
                        break;
                }
            }
        });
    }

    /**
     * Must set mPresenter; onCreate calls it before any view or adapter setup.
     */
    abstract protected void initPresenter();

    protected void initView() {
        mAddTaskTip = findViewById(R.id.tv_add_task_tip);
        mEtSceneName = findViewById(R.id.et_scene_name);
        mTaskRecyclerView = findViewById(R.id.rv_scene_task);
        mConditionRecyclerView = findViewById(R.id.rv_scene_condition);
        // Both add entries go to onClick below, which tells them apart by view id.
        findViewById(R.id.fl_add_task).setOnClickListener(this);
        findViewById(R.id.fl_add_condition).setOnClickListener(this);
        mAddConditionTip = findViewById(R.id.tv_add_condition_tip);
    }

    /**
     * Same one-entry dialog as for conditions, with the delete-task label; position 0 deletes the
     * captured task.
     */
    private void showSelectDialog(final SceneDeviceTaskWapperBean wapperBean) {
        DialogUtil.showListDialog(this, null, new String[]{getString(R.string.ty_delete_scene_task)}, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        mPresenter.deleteTask(wapperBean);
                        break;
                }
            }
        });
    }

    /**
     * Subclasses may extend this to add toolbar actions; the base only shows the up arrow.
     */
    protected void initMenu() {
        setDisplayHomeAsUpEnabled();
    }


    @Override
    public void onBackPressed() {
        // Only an edited scene triggers the confirmation; an unchanged one closes at once.
        if (mPresenter.isModified()) {
            DialogUtil.showConfirmDialog(this, getString(R.string.ty_smart_scene_edit_quit_pop_info), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Any button other than the positive one leaves the screen open.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        EventTracker.track(getApplicationContext(), "ty_event_scene_cancel");
                        // The qualified super call skips this override; calling onBackPressed here
                        // would show the dialog again.
                        BaseSceneActivity.super.onBackPressed();
                    }
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void updateTaskList(List<SceneDeviceTaskWapperBean> data) {
        // Drop tasks whose device no longer exists
        Iterator<SceneDeviceTaskWapperBean> iterator = data.iterator();
        SceneDeviceTaskWapperBean next = null;
        // Removing through the iterator avoids ConcurrentModificationException and changes the
        // caller's list in place; for example, three tasks with one unknown device leave two in
        // data.
        while (iterator.hasNext()) {
            next = iterator.next();
            String devId = next.getDeviceTaskBean().getDevId();
            DeviceBean dev = TuyaUser.getDeviceInstance().getDev(devId);
            if (dev == null) {
                iterator.remove();
            }
        }

        // With nothing left, the tip replaces the list and the adapter is not updated in this
        // branch.
        if (data.size() == 0) {
            setViewVisible(mAddTaskTip);
            setViewGone(mTaskRecyclerView);
        } else {
            setViewVisible(mTaskRecyclerView);
            setViewGone(mAddTaskTip);
            mListAdapter.setData(data);
            mListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateConditionList(List<SceneDeviceConditionWapperBean> data) {
        // Drop device conditions whose device no longer exists
        Iterator<SceneDeviceConditionWapperBean> iterator = data.iterator();
        SceneDeviceConditionWapperBean next = null;
        while (iterator.hasNext()) {
            next = iterator.next();
            // Only device conditions are checked against a device. All other types are always
            // kept.
            if (next.getConditionReqBean().getEntityType() == ConditionReqBean.TYPE_DEVICE) {
                // Device conditions take their device id from the attached task bean, not from the
                // condition request.
                String devId = next.getDeviceTaskBean().getDevId();
                DeviceBean dev = TuyaUser.getDeviceInstance().getDev(devId);
                if (dev == null) {
                    iterator.remove();
                }

            }
        }
        // Unlike the task list, the empty case still passes the list to the adapter; the add icon
        // iv_condition_add is visible only while no conditions remain.
        if (data.size() == 0) {
            mConditionAdapter.setData(data);
            setViewVisible(mAddConditionTip);
            setViewGone(mConditionRecyclerView);
            setViewVisible(findViewById(R.id.iv_condition_add));
        } else {
            setViewVisible(mConditionRecyclerView);
            setViewGone(mAddConditionTip);
            setViewGone(findViewById(R.id.iv_condition_add));
            mConditionAdapter.setData(data);
            mConditionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showSceneName(String name) {
        mEtSceneName.setText(name);
    }

    @Override
    public String getSceneName() {
        Editable text = mEtSceneName.getText();
        // Returns an empty string rather than null when the field has no text.
        return text != null ? text.toString() : "";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_add_task) {
            EventTracker.track(getApplicationContext(), "ty_event_add_work");
            mPresenter.addTask();
        } else if (v.getId() == R.id.fl_add_condition) {
            // A condition can be added here only while the adapter reports no items; with one or
            // more, the tap does nothing.
            if (mConditionAdapter.getItemCount() < 1) {
                mPresenter.addCondition();
            }
        }
    }

    @Override
    public void finishActivity() {
        // Closes through the activity's own back handling and bypasses this class's override, so
        // no unsaved-changes dialog appears.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenter cleanup runs after the activity's own teardown.
        mPresenter.onDestroy();
    }
}
