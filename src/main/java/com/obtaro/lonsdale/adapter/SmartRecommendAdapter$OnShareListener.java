package com.obtaro.lonsdale.adapter;

/**
 * Called with the row position when the share button is tapped.
 */
public interface SmartRecommendAdapter$OnShareListener {
    void onShareClick(int position);
}
