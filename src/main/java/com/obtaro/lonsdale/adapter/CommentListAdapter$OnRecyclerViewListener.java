package com.obtaro.lonsdale.adapter;

/**
 * Receives the adapter index of a tapped comment row, as recorded at bind time.
 */
public interface CommentListAdapter$OnRecyclerViewListener {
    void onItemClick(int position);
}
