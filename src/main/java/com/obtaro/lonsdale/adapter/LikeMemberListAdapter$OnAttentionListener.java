package com.obtaro.lonsdale.adapter;

/**
 * Called with the bound index when a row's follow button is tapped.
 */
public interface LikeMemberListAdapter$OnAttentionListener {
    void onAttentionClick(int position);
}
