package com.obtaro.lonsdale.adapter;

/**
 * Called with the row position when the comment icon is tapped.
 */
public interface SmartRecommendAdapter$OnCommentListener {
    void onCommentClick(int position);
}
