/*
 * Shows a scene's device tasks in the row layout and holder that SceneConditionAdpater defines.
 * The adapter keeps its own copy of the tasks, filled by setData. Each bind sets fresh tap and
 * long-press listeners on the holder's contentView, and these report the task of that row. The
 * listeners may be unset, and then taps and long presses do nothing.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syteno.stencil.R;
import com.syteno.stencil.adapter.SceneConditionAdpater.SceneDeviceConditionViewHolder;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a scene's tasks in the rows of its conditions: a tap edits a task, a long press offers
 * to delete it.
 */
public class SceneDeviceTaskAdapter extends RecyclerView.Adapter<SceneDeviceConditionViewHolder> {

    private final Context mContext;
    /**
     * This is the adapter's own list, and setData copies into it. Later changes to the caller's
     * list do not show here.
     */
    private final List<SceneDeviceTaskWapperBean> mTasks = new ArrayList<>();
    private OnSceneTaskItemClickListener mItemClickListener;
    private OnSceneTaskItemLongClickListener mOnItemLongClickListener;

    public SceneDeviceTaskAdapter(Context context) {
        mContext = context;
    }

    @Override
    public SceneDeviceConditionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SceneDeviceConditionViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.list_item_scene_device_task, parent, false));
    }

    @Override
    public void onBindViewHolder(SceneDeviceConditionViewHolder holder, int position) {
        final SceneDeviceTaskWapperBean task = mTasks.get(position);
        // The holder draws the task bean that the wrapper carries, not the wrapper itself.
        holder.update(task.getDeviceTaskBean());
        // The listeners are set on the holder's contentView rather than itemView, so only that
        // view reacts to touch.
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(task);
                }
            }
        });
        holder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onItemLongClick(task);
                }
                // Returning true consumes the long press, so it is not also taken as a tap, even
                // when no long-press listener is set.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTasks.size();
    }

    public void setItemClickListener(OnSceneTaskItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnSceneTaskItemLongClickListener onItemLongClickListener) {
        mOnItemLongClickListener = onItemLongClickListener;
    }

    /** Replaces the rows; the caller refreshes the view. */
    public void setData(List<SceneDeviceTaskWapperBean> data) {
        // Old rows are cleared first, so an empty list leaves the adapter empty. No notify is sent
        // here.
        mTasks.clear();
        mTasks.addAll(data);
    }

    public interface OnSceneTaskItemClickListener {
        void onItemClick(SceneDeviceTaskWapperBean bean);
    }

    public interface OnSceneTaskItemLongClickListener {
        void onItemLongClick(SceneDeviceTaskWapperBean bean);
    }
}
