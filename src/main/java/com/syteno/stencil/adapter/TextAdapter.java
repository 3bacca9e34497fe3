/*
 * Shows a list of strings in the menu row layout, using only its title view. A tap reports the
 * string of the row tapped.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syteno.stencil.R;

import java.util.List;

/**
 * A list of texts; a tap reports the text.
 */
public class TextAdapter extends RecyclerView.Adapter<TextAdapter.ViewHolder> {
    private final LayoutInflater mInflater;
    /**
     * Null until setData is called. getItemCount treats null as an empty list, and setData does
     * not notify the view.
     */
    private List<String> mData;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(String data);
    }

    public TextAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<String> data) {
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the title view is filled; the rest of the menu row stays as the layout defines it.
        return new ViewHolder(mInflater.inflate(R.layout.list_item_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String text = mData.get(position);
        holder.mText.setText(text);
        // The text is captured at bind time, so a recycled row reports the string it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(text);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mText;

        ViewHolder(View itemView) {
            super(itemView);
            mText = itemView.findViewById(R.id.tv_menu_title);
        }
    }
}
