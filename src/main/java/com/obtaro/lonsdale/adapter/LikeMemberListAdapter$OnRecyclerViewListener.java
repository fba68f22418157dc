package com.obtaro.lonsdale.adapter;

/**
 * Called with the bound index when a member row is tapped outside the follow button.
 */
public interface LikeMemberListAdapter$OnRecyclerViewListener {
    void onItemClick(int position);
}
