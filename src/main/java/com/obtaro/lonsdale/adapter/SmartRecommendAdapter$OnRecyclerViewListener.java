package com.obtaro.lonsdale.adapter;

/**
 * Called with the row position when a normal item's body is tapped.
 */
public interface SmartRecommendAdapter$OnRecyclerViewListener {
    void onItemClick(int position);
}
