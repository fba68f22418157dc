package com.aspsine.swipetoloadlayout;

/**
 * Stand-in for the OnSwipeListener of the SwipeToLoadLayout fork the app used (com.aspsine, not
 * served here): a refresh header hands each step of its swipe on to it, so that a screen can
 * show the swipe elsewhere.
 */
public interface OnSwipeListener {
    void onPrepare();

    void onMove(int y);

    void onRefresh();

    void onRelease();

    void onComplete();

    void onReset();
}
