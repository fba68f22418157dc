package com.obtaro.lonsdale.adapter;

import com.obtaro.lonsdale.view.FontImageView;

/**
 * Icon view cached in a row's tag, so reused rows skip findViewById.
 */
class ReadShareIconListAdapter$ViewHolder {
    FontImageView iconView;


}
