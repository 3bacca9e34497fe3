/*
 * Binds a tick-box row for each device or group to share. Each bind sets the box from the bean's
 * checked flag and then hands later ticks to the listener, together with the view and the bean.
 * The list is shared with the caller, and getData returns that same list.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.syteno.stencil.bean.share.ShareDevsFacadeBean;

import java.util.List;

/**
 * The devices and groups to share, each with a tick box.
 */
public class ShareDevsAdapter extends RecyclerView.Adapter<ShareDevsAdapter.ViewHolder> {
    private final LayoutInflater mInflater;
    /**
     * Shared with the caller, not copied. setData swaps the list without notifying the view.
     */
    private List<ShareDevsFacadeBean> mData;
    private OnItemShareDevCheckChangedListener mListener;

    public interface OnItemShareDevCheckChangedListener {
        void onShareDevCheckChanged(View view, ShareDevsFacadeBean entry, boolean isChecked);
    }

    public ShareDevsAdapter(Context context, List<ShareDevsFacadeBean> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    public void setData(List<ShareDevsFacadeBean> data) {
        mData = data;
    }

    public List<ShareDevsFacadeBean> getData() {
        return mData;
    }

    public void setListener(OnItemShareDevCheckChangedListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.list_item_share_dev, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ShareDevsFacadeBean bean = mData.get(position);
        holder.mName.setText(bean.getName());
        // The tick is set before the listener, so binding reports no change.
        holder.mCheck.setOnCheckedChangeListener(null);
        holder.mCheck.setChecked(bean.isChecked());
        // The adapter does not store the new tick in the bean. A later rebind shows whatever
        // bean.isChecked() then returns.
        holder.mCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mListener != null) {
                    mListener.onShareDevCheckChanged(buttonView, bean, isChecked);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the name and tick-box views once, when the row is created, and reuses them on every
     * bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mName;
        final CheckBox mCheck;

        ViewHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.tv_dev_name);
            mCheck = itemView.findViewById(R.id.cb_share);
        }
    }
}
