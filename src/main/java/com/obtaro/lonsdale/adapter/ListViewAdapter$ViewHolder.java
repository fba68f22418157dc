package com.obtaro.lonsdale.adapter;

import android.widget.TextView;

/**
 * Stored in the row's tag so recycled rows skip the findViewById lookups.
 */
class ListViewAdapter$ViewHolder {
    TextView titleView;
    TextView countView;
    final ListViewAdapter adapter;

    ListViewAdapter$ViewHolder(ListViewAdapter adapter) {
        this.adapter = adapter;
    }
}
