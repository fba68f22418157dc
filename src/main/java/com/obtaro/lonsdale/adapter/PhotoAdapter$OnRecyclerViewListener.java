package com.obtaro.lonsdale.adapter;

public interface PhotoAdapter$OnRecyclerViewListener {
    /**
     * Called with the position stored in the clicked holder at its last bind.
     */
    void onItemClick(int position);
}
