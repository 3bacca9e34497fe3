/*
 * Callback that receives the tapped row's view as well as its position.
 */
package com.tuya.smart.widget.recyclerView;

import android.view.View;

/**
 * A tap on a list row, with the row's adapter position.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
