/*
 * Binds menu rows for a RecyclerView, reusing the ListView menu row layout but filling only the
 * title and subtitle. setData replaces the list and refreshes at once. Each bind sets a click
 * listener that reports the bean of the position just bound.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView's menu rows: each shows its title and, when it has one, its subtitle; a tap
 * hands the row's bean to the listener.
 */
public class MenuRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater mInflater;
    private List<MenuBean> mData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(IMenuBean bean);
    }

    public MenuRecyclerAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<MenuBean> data) {
        mData = data;
        // Every row is rebound, so the new list shows without any further call.
        notifyDataSetChanged();
    }

    public MenuBean getItem(int position) {
        return mData.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the row; its
        // views are looked up on each bind.
        return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.list_item_menu, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final MenuBean bean = getItem(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_menu_title)).setText(bean.getTitle());
        TextView subTitle = holder.itemView.findViewById(R.id.tv_menu_subtitle);
        subTitle.setText(bean.getSubTitle());
        // A null subtitle hides its view; any other value, even an empty one, shows it.
        subTitle.setVisibility(bean.getSubTitle() == null ? View.GONE : View.VISIBLE);
        // The bean is captured at bind time. A recycled view gets a new listener on its next bind,
        // so a tap always reports the row it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
