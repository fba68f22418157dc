package com.aspsine.swipetoloadlayout;

/** Stand-in for SwipeToLoadLayout's (com.aspsine, not served here) load-more listener. */
public interface OnLoadMoreListener {
    void onLoadMore();
}
