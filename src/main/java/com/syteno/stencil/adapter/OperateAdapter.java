/*
 * Shows a single-choice list of OperateBean rows, where a tap marks the tapped bean chosen and
 * clears every other one. One shared click listener serves all rows. Each bind stores the row's
 * bean as the row view's tag, and the listener reads it back, updates the choose flags across
 * mDataList, rebinds all rows and reports the bean. mChooseBean, returned by getChooseBean, is set
 * on a tap and also whenever a bound bean is already chosen.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.syteno.stencil.bean.OperateBean;

import java.util.ArrayList;
import java.util.List;

public class OperateAdapter extends RecyclerView.Adapter<OperateAdapter.OperateViewHolder> {

    /**
     * Holds the list given to the constructor, not a copy of it. It may be null, which
     * getItemCount treats as empty.
     */
    private List<OperateBean> mDataList;
    private final LayoutInflater mLayoutInflater;
    private OperateBean mChooseBean;

    private OnItemClickListener mOnItemClickListener;
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Example: with rows A, B and C, a tap on B sets B chosen and A and C not chosen. The
            // rebind then shows the tick on B only, and the listener receives B. The match uses
            // OperateBean.equals.
            mChooseBean = (OperateBean) v.getTag();
            for (OperateBean bean : mDataList) {
                if (bean.equals(mChooseBean)) {
                    bean.setChoose(true);
                } else {
                    bean.setChoose(false);
                }
            }
            notifyDataSetChanged();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onOperateItemClick(mChooseBean);
            }
        }
    };

    public OperateAdapter(Context context, List<OperateBean> data) {
        mDataList = data;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Clears the held list in place, which also empties the list passed to the constructor. data
     * must not be null, because the copy throws on null. It is copied first, so it may be the
     * held list itself.
     */
    public void updateData(List<OperateBean> data) {
        data = new ArrayList<>(data);
        if (mDataList != null) {
            mDataList.clear();
        } else {
            mDataList = new ArrayList<>();
        }
        mDataList.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public OperateBean getChooseBean() {
        return mChooseBean;
    }

    @Override
    public OperateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder gets the same listener, and the row is told apart by its tag, not its
        // position.
        return new OperateViewHolder(mLayoutInflater.inflate(R.layout.operate_list_item, parent, false), mOnClickListener);
    }

    @Override
    public void onBindViewHolder(OperateViewHolder holder, int position) {
        holder.update(mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public interface OnItemClickListener {
        void onOperateItemClick(OperateBean operateBean);
    }

    /**
     * Not static, so update can write the adapter's mChooseBean.
     */
    class OperateViewHolder extends RecyclerView.ViewHolder {

        private View contentView;
        private TextView tvTitle;
        private ImageView ivChoose;
        private View topLine, middleLine;

        public OperateViewHolder(View itemView, View.OnClickListener onClickListener) {
            super(itemView);
            contentView = itemView;
            contentView.setOnClickListener(onClickListener);
            tvTitle = itemView.findViewById(R.id.tv_title);
            ivChoose = itemView.findViewById(R.id.iv_choose);
            topLine = itemView.findViewById(R.id.menu_list_divider_start);
            middleLine = itemView.findViewById(R.id.menu_list_divider_mid);
        }

        public void update(OperateBean bean) {
            // The tag must be set on each bind, because the shared click listener reads the bean
            // from it.
            contentView.setTag(bean);
            tvTitle.setText(bean.getTitle());
            if (bean.isChoose()) {
                mChooseBean = bean;
                // Uses INVISIBLE rather than GONE, so the title keeps its place whether or not the
                // tick shows.
                ivChoose.setVisibility(View.VISIBLE);
            } else {
                ivChoose.setVisibility(View.INVISIBLE);
            }

            // Mode 0 shows only the top divider and mode 1 only the middle one. Any other value
            // leaves both as the last bind set them.
            switch (bean.getLocationMode()){
                case 0:
                    topLine.setVisibility(View.VISIBLE);
                    middleLine.setVisibility(View.GONE);
                    break;
                case 1:
                    topLine.setVisibility(View.GONE);
                    middleLine.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
