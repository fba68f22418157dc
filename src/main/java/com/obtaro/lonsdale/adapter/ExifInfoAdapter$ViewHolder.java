package com.obtaro.lonsdale.adapter;

import android.widget.TextView;

/**
 * Cached with setTag on a recycled row so findViewById runs once per row.
 */
class ExifInfoAdapter$ViewHolder {
    TextView nameView;
    TextView valueView;
    final ExifInfoAdapter adapter;

    ExifInfoAdapter$ViewHolder(ExifInfoAdapter adapter) {
        this.adapter = adapter;
    }
}
