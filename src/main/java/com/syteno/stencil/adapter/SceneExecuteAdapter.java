/*
 * Lists a running scene's tasks in the same holder and row layout as SceneDeviceTaskAdapter. Each
 * bind turns the task's state into a status text and hands the task bean to the holder. updateData
 * copies the tasks into the adapter's own list, and the caller then refreshes.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.syteno.stencil.R;
import com.syteno.stencil.adapter.SceneConditionAdpater.SceneDeviceConditionViewHolder;
import com.syteno.stencil.bean.SceneTaskExecuteWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The tasks of a running scene, each with how far it got.
 */
public class SceneExecuteAdapter extends RecyclerView.Adapter<SceneDeviceConditionViewHolder> {
    /**
     * Indexed by task state: 0 executing, 1 success, 2 failure. A state outside 0 to 2 throws
     * ArrayIndexOutOfBoundsException when the row binds.
     */
    private static final int[] STATE_TEXTS = {R.string.ty_smart_scene_executing,
            R.string.ty_smart_scene_execute_success, R.string.ty_smart_scene_execute_failure};

    private final Context mContext;
    private final List<SceneTaskExecuteWrapper> mTasks = new ArrayList<>();

    public SceneExecuteAdapter(Context context) {
        mContext = context;
    }

    /** Replaces the rows; the caller refreshes the view. */
    public void updateData(List<SceneTaskExecuteWrapper> data) {
        mTasks.clear();
        mTasks.addAll(data);
    }

    @Override
    public SceneDeviceConditionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SceneDeviceConditionViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.list_item_scene_device_task, parent, false));
    }

    @Override
    public void onBindViewHolder(SceneDeviceConditionViewHolder holder, int position) {
        SceneTaskExecuteWrapper task = mTasks.get(position);
        // The status text is written into the bean itself before the holder draws it, so the bean
        // keeps that text after the bind.
        task.getDeviceTaskBean().setStatus(mContext.getString(STATE_TEXTS[task.getState()]));
        holder.update(task.getDeviceTaskBean());
    }

    @Override
    public int getItemCount() {
        return mTasks.size();
    }
}
