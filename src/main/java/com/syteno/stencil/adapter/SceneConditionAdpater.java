/*
 * Lists scene conditions, each wrapped in SceneDeviceConditionWapperBean, and shows the inner
 * bean's icon, title, subtitle and status. Taps and long presses report the wrapper, not the inner
 * bean, through two optional listeners. setData refills the held list without notifying, so the
 * caller must refresh the view.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.syteno.stencil.bean.SceneDeviceConditionBean;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader;

public class SceneConditionAdpater extends RecyclerView.Adapter<SceneConditionAdpater.SceneDeviceConditionViewHolder> {

    private final Context mContext;
    /**
     * Never null: it is made in the constructor and only cleared and refilled by setData.
     */
    private List<SceneDeviceConditionWapperBean> mSceneConditionBeans;

    private OnSceneConditionItemClickListener mItemClickListener;
    private OnSceneConditionItemLongClickListener mOnItemLongClickListener;

    public SceneConditionAdpater(Context context) {
        mContext = context;
        mSceneConditionBeans = new ArrayList<>();
    }

    @Override
    public SceneDeviceConditionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SceneDeviceConditionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_scene_device_task, parent, false));
    }

    @Override
    public void onBindViewHolder(final SceneDeviceConditionViewHolder holder, final int position) {
        final SceneDeviceConditionWapperBean sceneConditionBean = mSceneConditionBeans.get(position);
        // The row shows the bean from getDeviceTaskBean, while the click listeners below receive
        // the whole wrapper.
        holder.update(sceneConditionBean.getDeviceTaskBean());
        // New listeners are made on each bind and capture this position's wrapper, so a recycled
        // row reports the item it now shows.
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(sceneConditionBean);
                }
            }
        });

        holder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onItemLongClick(sceneConditionBean);
                }
                // Consumes the long press, so no click (the condition editor) follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSceneConditionBeans.size();
    }

    public void setItemClickListener(OnSceneConditionItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnSceneConditionItemLongClickListener onItemLongClickListener) {
        mOnItemLongClickListener = onItemLongClickListener;
    }


    /**
     * A null list leaves the adapter empty. The items are added to the held list, and the given
     * list itself is not kept.
     */
    public void setData(List<SceneDeviceConditionWapperBean> data) {
        mSceneConditionBeans.clear();
        if (data != null)
            mSceneConditionBeans.addAll(data);
    }

    public interface OnSceneConditionItemClickListener {
        void onItemClick(SceneDeviceConditionWapperBean bean);
    }

    public interface OnSceneConditionItemLongClickListener {
        void onItemLongClick(SceneDeviceConditionWapperBean bean);
    }

    /**
     * Static, so it holds only views and has no access to the adapter; all click handling is set
     * in onBindViewHolder.
     */
    static class SceneDeviceConditionViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        TextView tvTitle, tvSubTitle, tvStatus;
        ImageView ivIcon;

        SceneDeviceConditionViewHolder(View itemView) {
            super(itemView);
            contentView = itemView;
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubTitle = itemView.findViewById(R.id.tv_subtitle);
            tvStatus = itemView.findViewById(R.id.tv_status);
            ivIcon = itemView.findViewById(R.id.iv_icon);
        }

        public void update(SceneDeviceConditionBean bean) {

            // An empty or null icon URL falls back to the default device drawable, which also
            // replaces an image left by a recycled row.
            if (!TextUtils.isEmpty(bean.getIconUrl())) {
                ImageLoader.getInstance().load(bean.getIconUrl()).into(ivIcon);
            } else {
                ivIcon.setImageResource(R.drawable.ty_device_icon);
            }

            tvTitle.setText(bean.getTitle());
            String sub = bean.getSubTitle();
            // The subtitle is hidden when empty, so it takes no space under the title.
            if (TextUtils.isEmpty(sub)) {
                tvSubTitle.setVisibility(View.GONE);
            } else {
                tvSubTitle.setVisibility(View.VISIBLE);
                tvSubTitle.setText(sub);
            }

            // A null status is shown as empty text, which also clears a value left by the previous
            // row.
            String status = bean.getStatus() == null ? "" : bean.getStatus();
            tvStatus.setText(status);
        }
    }
}
