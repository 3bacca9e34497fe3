/*
 * Lists the devices a pairing added in a recycler view, each row with its name and a rename
 * button. A tap on rename hands the row's name view and its bean to the listener, so the listener
 * can update that text after renaming. getData and setData let the caller read and replace the
 * list, and redrawing is left to the caller.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.syteno.stencil.bean.DevConfigFacadeBean;

import java.util.List;

/**
 * The devices a pairing added, each with its name and a rename button.
 */
public class DevConfigSuccessAdapter extends RecyclerView.Adapter<DevConfigSuccessAdapter.ViewHolder> {

    /**
     * Receives rename taps only; taps elsewhere on a row are not reported.
     */
    public interface OnItemRenameOnClickLisenter {
        /** view: the row's name. */
        void onRenameClick(TextView view, DevConfigFacadeBean bean);
    }

    private final LayoutInflater mInflater;
    /**
     * Must not be null, since getItemCount reads its size. The list is held as given, not copied.
     */
    private List<DevConfigFacadeBean> mData;
    private OnItemRenameOnClickLisenter mOnItemClickListener;

    public DevConfigSuccessAdapter(Context context, List<DevConfigFacadeBean> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    public void setOnItemClickListener(OnItemRenameOnClickLisenter listener) {
        mOnItemClickListener = listener;
    }

    public List<DevConfigFacadeBean> getData() {
        return mData;
    }

    /** Takes the list; the caller tells the list view what changed. */
    public void setData(List<DevConfigFacadeBean> data) {
        mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.list_item_dev_config_success, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final DevConfigFacadeBean bean = mData.get(position);
        holder.mName.setText(bean.getName());
        // Set on every bind so a recycled row reports its current bean. The holder is final so
        // that the listener can pass this row's name view.
        holder.mRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onRenameClick(holder.mName, bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mName;
        final View mRename;

        ViewHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.tv_dev_name);
            mRename = itemView.findViewById(R.id.tv_rename);
        }
    }
}
