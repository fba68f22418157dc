package com.aspsine.swipetoloadlayout;

/** Stand-in for SwipeToLoadLayout's (com.aspsine, not served here) footer trigger. */
public interface SwipeLoadMoreTrigger {
    void onLoadMore();
}
