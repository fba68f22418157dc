package com.obtaro.lonsdale.adapter;

public interface ReadListAdapter$OnRecyclerViewListener {
    /**
     * Receives the position stored in the clicked row at its last bind.
     */
    void onItemClick(int position);

}
