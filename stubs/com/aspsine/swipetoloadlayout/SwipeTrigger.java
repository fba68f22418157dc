package com.aspsine.swipetoloadlayout;

/**
 * Stand-in for SwipeToLoadLayout's (com.aspsine, not served here) SwipeTrigger: the steps of a
 * swipe that SwipeToLoadLayout reports to its header and footer views.
 */
public interface SwipeTrigger {
    /** A swipe starts. */
    void onPrepare();

    /** The view is pulled to offset y (negative for the footer); isComplete while closing. */
    void onMove(int y, boolean isComplete);

    /** Released past the trigger offset: refreshing or loading is about to start. */
    void onRelease();

    /** Refreshing or loading has finished. */
    void onComplete();

    /** Back at rest. */
    void onReset();
}
