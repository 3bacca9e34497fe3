/*
 * Holds the items and row layout for a RecyclerView adapter; subclasses create and bind the
 * holders, inflating mResource with mInflater, while the count always follows mData.
 */
package com.tuya.smart.widget.recyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items whose rows are inflated from one layout (mResource).
 */
public abstract class BaseArrayAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected final Context mContext;
    protected final LayoutInflater mInflater;
    protected final int mResource;
    protected List<T> mData;

    public BaseArrayAdapter(Context context, int resource, List<T> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        // A null list becomes an empty one so getItemCount works at once; a non-null list is kept
        // as is, not copied, so the caller's later changes show after a redraw.
        mData = data == null ? new ArrayList<T>() : data;
    }

    public List<T> getData() {
        return mData;
    }

    /** Replaces the items; the caller tells the list to redraw. */
    public void setData(List<T> data) {
        mData = data;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
