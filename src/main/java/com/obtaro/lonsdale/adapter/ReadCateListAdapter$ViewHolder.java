package com.obtaro.lonsdale.adapter;

import android.widget.TextView;

/**
 * Child views cached in a row's tag, so reused rows skip findViewById.
 */
class ReadCateListAdapter$ViewHolder {
    TextView nameView;
    TextView countView;


}
