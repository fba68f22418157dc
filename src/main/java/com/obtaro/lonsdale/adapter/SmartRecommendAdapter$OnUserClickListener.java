package com.obtaro.lonsdale.adapter;

/**
 * recPosition is 0 for the left user card and 1 for the right.
 */
public interface SmartRecommendAdapter$OnUserClickListener {
    void onUserClick(int position, int recPosition);
}
