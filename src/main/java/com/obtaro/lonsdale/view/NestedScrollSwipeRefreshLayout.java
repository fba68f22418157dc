/*
 * Makes the pull-to-refresh layout act as a nested-scrolling child, so a scrolling ancestor can
 * take vertical drags first. Every NestedScrollingChild method hands off to one
 * NestedScrollingChildHelper, and onInterceptTouchEvent drives that helper. A down event records
 * the pointer and starts a vertical nested scroll. Moves past the touch slop offer each delta to
 * the parent through pre-scroll and then scroll dispatch. Up or cancel stops the nested scroll and
 * clears the tracked state, and moves the parent does not take fall back to SwipeRefreshLayout's
 * own interception.
 */
package com.obtaro.lonsdale.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 支持Nest滑动的SwipeRefreshLayout
 */
public class NestedScrollSwipeRefreshLayout extends SwipeRefreshLayout implements NestedScrollingChild{

    /**
     * The threshold applies to each single move, not to the running total: with a slop of 8, one
     * 10 px step starts a drag, but repeated 3 px steps never do.
     */
    private int touchSlop;
    private float lastMotionY;
    /**
     * -1 means no gesture is tracked, and moves are ignored until a down event sets it.
     */
    private int activePointerId = -1; // Pointer to determine you are using the same pointer
    /**
     * Index 1 holds the vertical value the helper writes back, and both arrays are reused on every
     * move.
     */
    private final int[] parentScrollConsumed = new int[2]; // Variables for nested scrolling
    private final int[] parentOffsetInWindow = new int[2];
    /**
     * Stays true from the first move over the slop until up, cancel or the next down resets it.
     */
    private boolean isBeingDragged = false;
    private NestedScrollingChildHelper nestedScrollingHelper;

    /**
     * Reads the density-scaled touch slop once and binds the helper to this view, so every
     * nested-scroll call below goes through that helper.
     */
    public NestedScrollSwipeRefreshLayout(final Context context,final AttributeSet set) {
        super(context, set);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        nestedScrollingHelper = new NestedScrollingChildHelper(this);
    }

    // Compatibility method to retrieve the y position of the pointer
    private float getPointerY(final MotionEvent event, final int pointerId) {
        // Returns -1 when the pointer is not in this event, and callers treat -1 as a reason to
        // skip the event.
        final int pointerIndex = MotionEventCompat.findPointerIndex(event, pointerId);
        return (pointerIndex < 0) ? -1 : MotionEventCompat.getY(event, pointerIndex);
    }

    /**
     * This and the other NestedScrollingChild overrides forward straight to the helper, which
     * tracks the current nested parent between startNestedScroll and stopNestedScroll.
     */
    @Override
    public boolean dispatchNestedFling(final float velocityX, final float velocoryY, final boolean consumed) {
        return nestedScrollingHelper.dispatchNestedFling(velocityX, velocoryY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(final float velocityX, final float velocityY) {
        return nestedScrollingHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(final int dx, final int dy, final int[] consumed, final int[] offsetInWindow) {
        return nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(final int dxConsumed
            , final int dyConsumed
            , final int dxUnconsumed
            , final int dyUnconsumed
            , final int[] offsetInWindow) {
        return nestedScrollingHelper.dispatchNestedScroll(
                dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed,
                offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollingHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollingHelper.isNestedScrollingEnabled();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        final int action = MotionEventCompat.getActionMasked(event);
        boolean intercepted = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = MotionEventCompat.getPointerId(event, 0);  // New pointer
                final float initialMotionY = getPointerY(event, activePointerId);
                if (initialMotionY == -1) {
                    break;
                }

                lastMotionY = initialMotionY;
                // The vertical nested scroll starts before any move, so later pre-scroll
                // dispatches have a parent to reach.
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                super.onInterceptTouchEvent(event);
                isBeingDragged = false;
                intercepted = super.onInterceptTouchEvent(event);
                break;

            case MotionEvent.ACTION_MOVE:
                if (activePointerId == -1) {
                    break;
                }

                final float y = getPointerY(event, activePointerId);
                if (y == -1) {
                    break;
                }

                // Positive when the finger moves up: a move from 300 to 280 gives 20.
                final int deltaY = (int) (lastMotionY - y);
                lastMotionY = y;

                if (Math.abs(deltaY) >= touchSlop) {
                    isBeingDragged = true;
                }

                if (isBeingDragged) {
                    // The parent gets the delta first, and when it takes part,
                    // parentScrollConsumed[1] holds what it used and parentOffsetInWindow[1] holds
                    // how far this view moved on screen.
                    if (dispatchNestedPreScroll(0, deltaY, parentScrollConsumed, parentOffsetInWindow)) {
                        // Shifting the reference by the view's own movement keeps the next delta
                        // from counting that movement: a last value of 280 with an offset of -15
                        // becomes 295.
                        lastMotionY -= (float) parentOffsetInWindow[1]; // parent scrolled
                        // The remainder goes to the parent, so a delta of 20 with 12 consumed
                        // leaves 8.
                        int unconsumedY = deltaY - parentScrollConsumed[1];

                        // Moves the event's coordinates by the same offset so they agree with the
                        // view's new position.
                        event.offsetLocation(0, parentOffsetInWindow[1]);
                        if (dispatchNestedScroll(0, 0, 0, unconsumedY, parentOffsetInWindow)) {
                            lastMotionY -= (float) parentOffsetInWindow[1]; // parent scrolled more
                            event.offsetLocation(0, (float) parentOffsetInWindow[1]);
                        }
                        // When the parent takes the pre-scroll, intercepted stays false and the event is
                        // not intercepted here.
                        break;
                    }
                }
                // Reached when there is no drag yet or the parent took nothing, so
                // SwipeRefreshLayout decides interception itself.
                return super.onInterceptTouchEvent(event);

            case MotionEvent.ACTION_UP: // Fall through
            case MotionEvent.ACTION_CANCEL:
                // Ends the nested scroll and clears the pointer, then falls through so the base
                // class also sees the end of the gesture.
                stopNestedScroll();
                activePointerId = -1;
                isBeingDragged = false;
            default:
                intercepted = super.onInterceptTouchEvent(event);
                break;
        }
        return intercepted;
    }

    @Override
    public void setNestedScrollingEnabled(final boolean enabled) {
        nestedScrollingHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(final int axes) {
        return nestedScrollingHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedScrollingHelper.stopNestedScroll();
    }
}
