/*
 * Binds the users a device or group is shared with to recycler view rows. It uses the menu row
 * layout, with the name as the title and the account as the subtitle. Each bind sets new click and
 * long-press listeners that capture the row's bean and pass it, with the view, to whichever
 * listener is set. setData and getData exchange the list as it is held, without notifying the
 * view.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.tuya.smart.sdk.bean.DevShareUserBean;

import java.util.List;

/**
 * The users a device or group is shared with: each row shows the name and the account, and
 * reports taps and long presses.
 */
public class DevShareEditAdapter extends RecyclerView.Adapter<DevShareEditAdapter.ViewHolder> {
    private final LayoutInflater mInflater;
    /**
     * Held as given and not copied. It must not be null, since getItemCount reads its size.
     */
    private List<DevShareUserBean> mData;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public interface OnItemClickListener {
        void onItemClick(View v, DevShareUserBean user);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View v, DevShareUserBean user);
    }

    public DevShareEditAdapter(Context context, List<DevShareUserBean> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    public void setData(List<DevShareUserBean> data) {
        mData = data;
    }

    public List<DevShareUserBean> getData() {
        return mData;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the menu row layout, so the ViewHolder looks up that layout's title and subtitle
        // ids.
        return new ViewHolder(mInflater.inflate(R.layout.list_item_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final DevShareUserBean bean = mData.get(position);
        holder.mName.setText(bean.getName());
        holder.mMobile.setText(bean.getMobile());
        // Rebound on each bind so a recycled row reports the user it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, bean);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onItemLongClick(v, bean);
                }
                // Always returns true, consuming the long press even when no listener is set, so
                // no plain click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mName;
        final TextView mMobile;

        ViewHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.tv_menu_title);
            mMobile = itemView.findViewById(R.id.tv_menu_subtitle);
        }
    }
}
