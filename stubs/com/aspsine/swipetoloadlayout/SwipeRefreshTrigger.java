package com.aspsine.swipetoloadlayout;

/** Stand-in for SwipeToLoadLayout's (com.aspsine, not served here) header trigger. */
public interface SwipeRefreshTrigger {
    void onRefresh();
}
