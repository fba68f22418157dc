package com.obtaro.lonsdale.adapter;

public interface MyProductionsAdapter$OnItemClickListener {
    /**
     * Receives the position stored in the clicked holder at its last bind.
     */
    void onItemClick(int position);
}
