/*
 * Callback that receives the pressed row's view as well as its position.
 */
package com.tuya.smart.widget.recyclerView;

import android.view.View;

/**
 * A long press on a list row, with the row's adapter position.
 */
public interface OnItemLongClickListener {
    void onItemLongClick(View view, int position);
}
