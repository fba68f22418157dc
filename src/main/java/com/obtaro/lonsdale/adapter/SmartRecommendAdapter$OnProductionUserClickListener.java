package com.obtaro.lonsdale.adapter;

/**
 * Called with the row position when the member face is tapped.
 */
public interface SmartRecommendAdapter$OnProductionUserClickListener {
    void onProductionUserClick(int position);
}
