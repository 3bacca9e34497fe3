/*
 * Lists scenes from SceneMenuBean with a title, an optional description, an icon and an execute
 * control, and reports execute, edit and delete through OnSceneOperateListener. Holders share
 * three listeners made once per adapter and find the bean through the view tags that each bind
 * sets. Demo scenes can be executed, but taps and long presses on them neither edit nor delete.
 * Rows past the furthest position shown so far scale in once on first bind, tracked in
 * mLastPosition. updateData refills the list without notifying, while add and remove send
 * item-level notifications.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.SceneMenuBean;

import java.util.ArrayList;
import java.util.List;

public class SceneAdapter extends RecyclerView.Adapter<SceneAdapter.SceneViewHolder> {

    private List<SceneMenuBean> mDataList;
    private final LayoutInflater mLayoutInflater;
    private OnSceneOperateListener mOnSceneOperateListener;
    private Context mContext;
    /**
     * Shared by every scale-in, so rows grow at an even rate.
     */
    private Interpolator mInterpolator = new LinearInterpolator();
    /**
     * Length of each scale-in, in milliseconds.
     */
    public static final int DURATION = 300;
    private int mTitleColor = Color.BLACK;
    /**
     * Rows at positions 0 to 5 are never animated. The first bind of position 6 animates that row
     * and raises this value to 6.
     */
    private int mLastPosition = 5;

    public SceneAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        mDataList = new ArrayList<>();

        // Reads a single theme attribute, so its value sits at index 0, and black is used when the
        // theme doesn't set it. recycle hands the TypedArray back once the value is read.
        TypedArray a = context.obtainStyledAttributes(new int[]{R.attr.list_primary_color});
        mTitleColor = a.getColor(0, Color.BLACK);
        a.recycle();
    }

    /**
     * Returns the live list, so changes made through it bypass the notify calls.
     */
    public List<SceneMenuBean> getDataList() {
        return mDataList;
    }


    /**
     * Replaces the contents without notifying, so the caller must refresh the view. dataList may
     * be the list getDataList returns: it is copied before the clear.
     */
    public void updateData(List<SceneMenuBean> dataList) {
        dataList = dataList == null ? null : new ArrayList<>(dataList);
        mDataList.clear();
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
    }

    public void remove(SceneMenuBean removeBean) {
        // The position is taken before the removal, because notifyItemRemoved needs the index the
        // row had, which lets RecyclerView animate just that row away.
        int position = mDataList.indexOf(removeBean);
        mDataList.remove(removeBean);
        notifyItemRemoved(position);
    }

    public void add(SceneMenuBean newBean) {
        mDataList.add(newBean);
        // The new bean is at the end, so size minus 1 is its position: adding to a list of 4 gives
        // position 4.
        notifyItemInserted(mDataList.size() - 1);
    }

    public void setOnSceneOperateListener(OnSceneOperateListener onSceneOperateListener) {
        mOnSceneOperateListener = onSceneOperateListener;
    }

    /**
     * Reads the bean from the execute view's tag, and it fires for demo scenes too.
     */
    private View.OnClickListener mOnExecuteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnSceneOperateListener != null) {
                mOnSceneOperateListener.onExecute((SceneMenuBean) v.getTag());
            }
        }
    };

    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            SceneMenuBean data = (SceneMenuBean) v.getTag();
            // Tapping a demo scene does nothing.
            if (mOnSceneOperateListener != null && data.getType() != SceneMenuBean.TYPE_DEMO) {
                mOnSceneOperateListener.onEdit(data);
            }
        }

    };

    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            final SceneMenuBean data = (SceneMenuBean) v.getTag();
            // For non-demo scenes a two-entry list dialog opens, where entry 0 edits and entry 1
            // deletes.
            if (data.getType() != SceneMenuBean.TYPE_DEMO) {
                DialogUtil.showListDialog(mContext, "", new String[]{mContext.getString(R.string.ty_smart_scene_edit_title), mContext.getString(R.string.ty_delete_scene)}, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                if (mOnSceneOperateListener != null) {
                                    mOnSceneOperateListener.onEdit(data);
                                }
                                break;
                            case 1:
                                if (mOnSceneOperateListener != null) {
                                    mOnSceneOperateListener.onDelete(data);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
            // Returns true for demo scenes as well, so a long press never also counts as a click.
            return true;
        }
    };

    @Override
    public SceneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SceneViewHolder(mLayoutInflater.inflate(R.layout.scene_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SceneViewHolder holder, int position) {
        holder.update(mDataList.get(position));
        // Items past the furthest position shown so far scale in once
        if (position > mLastPosition) {
            ViewCompat.setScaleX(holder.itemView, 0.5f);
            ViewCompat.setScaleY(holder.itemView, 0.5f);
            ViewCompat.animate(holder.itemView)
                    .scaleX(1)
                    .scaleY(1)
                    .setDuration(DURATION)
                    .setInterpolator(mInterpolator)
                    .start();
            mLastPosition = position;
        } else {
            // A recycled view may still be scaled from an earlier animation, so its scale is reset
            // to 1.
            clearAnimation(holder.itemView);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    public static void clearAnimation(View v) {
        ViewCompat.setScaleY(v, 1f);
        ViewCompat.setScaleX(v, 1f);
        ViewCompat.animate(v).setInterpolator(null);
    }

    /**
     * Not static, so it can use the adapter's shared listeners and mTitleColor. The listeners and
     * the title colour are set once here, when the holder is created, not on every bind.
     */
    public class SceneViewHolder extends RecyclerView.ViewHolder {

        private View content;
        private TextView tvTitle;
        private TextView tvFunc;
        private TextView tvIcon;
        private TextView tvDescribe;
        private ImageView ivIcon;

        public SceneViewHolder(View itemView) {
            super(itemView);
            content = itemView;
            content.setOnClickListener(mOnItemClickListener);
            tvTitle = itemView.findViewById(R.id.tv_scene_title);
            tvTitle.setTextColor(mTitleColor);
            tvDescribe = itemView.findViewById(R.id.tv_scene_describe);
            tvFunc = itemView.findViewById(R.id.tv_scene_function);
            tvFunc.setOnClickListener(mOnExecuteClickListener);
            content.setOnLongClickListener(mOnLongClickListener);
            tvIcon = itemView.findViewById(R.id.tv_icon_text);
            ivIcon = itemView.findViewById(R.id.iv_scene_icon);
        }

        public void update(SceneMenuBean bean) {
            tvTitle.setText(bean.getTitle());
            String describe = bean.getTitleDescribe();
            if (TextUtils.isEmpty(describe)) {
                tvDescribe.setVisibility(View.GONE);
            } else {
                tvDescribe.setVisibility(View.VISIBLE);
                tvDescribe.setText(describe);
                tvDescribe.setTextColor(bean.getDescribeColor());
            }

            // Both tags must be refreshed on each bind, because the shared listeners read the bean
            // from them.
            tvFunc.setTag(bean);
            content.setTag(bean);
            // Demo scenes get the demo icon and a visible label, while other scenes get the normal
            // icon with the label gone.
            if (bean.getType() == SceneMenuBean.TYPE_DEMO) {
                ivIcon.setImageResource(R.drawable.ty_scene_list_demo_icon);
                tvIcon.setText(R.string.ty_smart_scene_titile_demo);
                tvIcon.setVisibility(View.VISIBLE);
            } else {
                ivIcon.setImageResource(R.drawable.ty_scene_list_icon);
                tvIcon.setVisibility(View.GONE);
            }
        }

    }

    public interface OnSceneOperateListener {

        void onExecute(SceneMenuBean bean);

        void onDelete(SceneMenuBean bean);

        void onEdit(SceneMenuBean bean);
    }
}
