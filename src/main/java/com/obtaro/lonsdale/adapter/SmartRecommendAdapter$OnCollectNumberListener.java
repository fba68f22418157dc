package com.obtaro.lonsdale.adapter;

/**
 * Called with the row position when the like count is tapped.
 */
public interface SmartRecommendAdapter$OnCollectNumberListener {
    void onCollectNumberChanged(int position);
}
