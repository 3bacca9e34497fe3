/*
 * Lists PlaceFacadeBean rows by city name, each with a tick shown when the bean is chosen. setData
 * copies the given items into the held list without notifying. A row tap shows that row's tick at
 * once and reports the bean through OnItemClickListener, if one is set.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;
import com.syteno.stencil.bean.PlaceFacadeBean;

import java.util.ArrayList;
import java.util.List;

public class PlaceAdapter extends RecyclerView.Adapter<PlaceAdapter.ViewHolder> {

    private Context mContext;
    private List<PlaceFacadeBean> mPlaceFacadeBeans;
    private OnItemClickListener mOnItemClickListener;

    public PlaceAdapter(Context context) {
        mContext = context;
        mPlaceFacadeBeans = new ArrayList<>();
    }

    @Override
    public PlaceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recycler_place_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(final PlaceAdapter.ViewHolder holder, int position) {
        final PlaceFacadeBean placeFacadeBean = mPlaceFacadeBeans.get(position);
        holder.cityName.setText(placeFacadeBean.getCity());
        // The tick follows the bean's choose flag on every bind, so a recycled row doesn't keep
        // another row's tick.
        if (placeFacadeBean.isChoose()) {
            BaseActivity.setViewVisible(holder.choose);
        } else {
            BaseActivity.setViewGone(holder.choose);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this row's tick is shown here; the bean's choose flag is left as it is, so
                // the next bind follows the flag again.
                BaseActivity.setViewVisible(holder.choose);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onPlaceItemClick(placeFacadeBean);
                }
            }
        });
    }

    /**
     * A null list leaves the adapter empty. No notify is sent, so the caller must refresh the
     * view.
     */
    public void setData(List<PlaceFacadeBean> placeFacadeBeans) {
        mPlaceFacadeBeans.clear();
        if (placeFacadeBeans != null) {
            mPlaceFacadeBeans.addAll(placeFacadeBeans);
        }
    }

    @Override
    public int getItemCount() {
        return mPlaceFacadeBeans.size();
    }

    public interface OnItemClickListener {
        void onPlaceItemClick(PlaceFacadeBean bean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView cityName;
        View choose;

        public ViewHolder(View itemView) {
            super(itemView);
            cityName = itemView.findViewById(R.id.tv_city_name);
            choose = itemView.findViewById(R.id.iv_choose);
        }
    }


}
