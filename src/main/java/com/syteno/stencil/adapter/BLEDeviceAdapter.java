/*
 * Shows the BLE devices found by a scan in a recycler view, one name per row. updateData replaces
 * the list and redraws all rows. Each bound row's click listener captures its own bean and hands
 * it to OnDeviceItemClick when one is set.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.tuya.ble.bean.BLEDevBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The BLE devices a scan found, each by its name; a tap on a row chooses that device.
 */
public class BLEDeviceAdapter extends RecyclerView.Adapter<BLEDeviceAdapter.ViewHolder> {

    public interface OnDeviceItemClick {
        void onDeviceItemClick(BLEDevBean bean);
    }

    private final LayoutInflater mInflater;
    /**
     * Never null: it starts empty, and updateData replaces a null list with an empty one.
     */
    private List<BLEDevBean> mData = new ArrayList<>();
    private OnDeviceItemClick mOnDeviceItemClick;

    public BLEDeviceAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setOnDeviceItemClick(OnDeviceItemClick onDeviceItemClick) {
        mOnDeviceItemClick = onDeviceItemClick;
    }

    /** Shows a copy of the list. */
    public void updateData(List<BLEDevBean> data) {
        // A null list shows no rows. The copy means later changes to the caller's list do not
        // change what is shown until the next update.
        mData = data == null ? new ArrayList<BLEDevBean>() : new ArrayList<>(data);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.list_item_ble_device, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BLEDevBean bean = mData.get(position);
        holder.mName.setText(bean.getDeviceName());
        // Set again on every bind, so a recycled row reports the bean it now shows. A tap with no
        // listener set does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDeviceItemClick != null) {
                    mOnDeviceItemClick.onDeviceItemClick(bean);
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

        ViewHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.tv_ble_name);
        }
    }
}
