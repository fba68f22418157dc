package com.obtaro.lonsdale.adapter;

/**
 * Called with the row position when the collection icon is tapped.
 */
public interface SmartRecommendAdapter$OnCollectionListener {
    void onCollectionClick(int position);
}
