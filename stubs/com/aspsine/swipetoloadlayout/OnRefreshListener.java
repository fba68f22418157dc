package com.aspsine.swipetoloadlayout;

/** Stand-in for SwipeToLoadLayout's (com.aspsine, not served here) refresh listener. */
public interface OnRefreshListener {
    void onRefresh();
}
