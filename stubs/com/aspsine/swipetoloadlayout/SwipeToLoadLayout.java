package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Stand-in for aspsine's SwipeToLoadLayout (com.aspsine:swipetoloadlayout, not served here): a
 * layout around a scrolling target, with an optional refresh header above it and load-more footer
 * below it. Pulling the target down from its top past the header's height refreshes; pulling it up
 * from its end past the footer's height loads more; either can also be started and ended from code.
 * The children are told apart by what they implement (SwipeRefreshTrigger for the header,
 * SwipeLoadMoreTrigger for the footer); the remaining child is the target.
 */
public class SwipeToLoadLayout extends ViewGroup {

    private static final int DEFAULT = 0, SWIPING_TO_REFRESH = 1, REFRESHING = 2,
            SWIPING_TO_LOAD_MORE = 3, LOADING_MORE = 4;
    private static final float DRAG_RATIO = 0.5f;

    private View header, target, footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private int status = DEFAULT;
    /** Distance the target is moved: positive shows the header, negative the footer. */
    private int offset;
    private float downY;
    private final int touchSlop;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public boolean isRefreshing() {
        return status == REFRESHING;
    }

    public boolean isLoadingMore() {
        return status == LOADING_MORE;
    }

    /** Starts a refresh as if the header had been pulled and released, or ends the current one. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing && status == DEFAULT) {
            SwipeTrigger t = trigger(header);
            if (t != null) {
                t.onPrepare();
                t.onMove(header.getHeight(), false);
            }
            startRefresh();
        } else if (!refreshing && status == REFRESHING) {
            finish(header);
        }
    }

    /** Starts loading more as if the footer had been pulled and released, or ends the current load. */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore && status == DEFAULT) {
            SwipeTrigger t = trigger(footer);
            if (t != null) {
                t.onPrepare();
                t.onMove(-footer.getHeight(), false);
            }
            startLoadMore();
        } else if (!loadingMore && status == LOADING_MORE) {
            finish(footer);
        }
    }

    private void startRefresh() {
        status = REFRESHING;
        requestLayout();
        SwipeTrigger t = trigger(header);
        if (t != null) t.onRelease();
        if (header instanceof SwipeRefreshTrigger) ((SwipeRefreshTrigger) header).onRefresh();
        if (refreshListener != null) refreshListener.onRefresh();
    }

    private void startLoadMore() {
        status = LOADING_MORE;
        requestLayout();
        SwipeTrigger t = trigger(footer);
        if (t != null) t.onRelease();
        if (footer instanceof SwipeLoadMoreTrigger) ((SwipeLoadMoreTrigger) footer).onLoadMore();
        if (loadMoreListener != null) loadMoreListener.onLoadMore();
    }

    /** Ends a refresh or load (complete) or a swipe let go short of its trigger, and goes back to rest. */
    private void finish(View view) {
        // This stub snaps back at once and calls onComplete and onReset in the same pass, whereas
        // the library scrolls the view back over time and reports the moves in between through
        // onMove.
        SwipeTrigger t = trigger(view);
        if (t != null && (status == REFRESHING || status == LOADING_MORE)) t.onComplete();
        status = DEFAULT;
        offset = 0;
        requestLayout();
        if (t != null) t.onReset();
    }

    private static SwipeTrigger trigger(View v) {
        return v instanceof SwipeTrigger ? (SwipeTrigger) v : null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are told apart here by the trigger interface each one implements, whereas
            // the library looks them up by the ids swipe_refresh_header, swipe_target and
            // swipe_load_more_footer.
            if (child instanceof SwipeRefreshTrigger) header = child;
            else if (child instanceof SwipeLoadMoreTrigger) footer = child;
            else target = child;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
        int innerW = MeasureSpec.makeMeasureSpec(Math.max(0, w - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        if (target != null) {
            target.measure(innerW, MeasureSpec.makeMeasureSpec(
                    Math.max(0, h - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY));
        }
        if (header != null) measureChild(header, innerW, heightMeasureSpec);
        if (footer != null) measureChild(footer, innerW, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop(), bottom = b - t - getPaddingBottom();
        // While refreshing or loading, the header or footer stays shown at its full height.
        if (status == REFRESHING) offset = header == null ? 0 : header.getMeasuredHeight();
        if (status == LOADING_MORE) offset = footer == null ? 0 : -footer.getMeasuredHeight();
        if (target != null) {
            target.layout(left, top + offset, left + target.getMeasuredWidth(), top + offset + target.getMeasuredHeight());
        }
        if (header != null) {
            int hTop = top + Math.max(offset, 0) - header.getMeasuredHeight();
            header.layout(left, hTop, left + header.getMeasuredWidth(), hTop + header.getMeasuredHeight());
        }
        if (footer != null) {
            int fTop = bottom + Math.min(offset, 0);
            footer.layout(left, fTop, left + footer.getMeasuredWidth(), fTop + footer.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return startSwipe(ev);
        }
        return false;
    }

    /** Starts a swipe once the finger has moved past the slop where the target cannot scroll on. */
    private boolean startSwipe(MotionEvent ev) {
        if (status != DEFAULT || target == null) return false;
        float dy = ev.getY() - downY;
        if (dy > touchSlop && header != null && !target.canScrollVertically(-1)) {
            status = SWIPING_TO_REFRESH;
        } else if (dy < -touchSlop && footer != null && !target.canScrollVertically(1)) {
            status = SWIPING_TO_LOAD_MORE;
        } else {
            return false;
        }
        SwipeTrigger t = trigger(status == SWIPING_TO_REFRESH ? header : footer);
        if (t != null) t.onPrepare();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                startSwipe(ev);
                int y = (int) ((ev.getY() - downY) * DRAG_RATIO);
                if (status == SWIPING_TO_REFRESH) moveTo(header, Math.max(0, y));
                else if (status == SWIPING_TO_LOAD_MORE) moveTo(footer, Math.min(0, y));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (status == SWIPING_TO_REFRESH) {
                    // The library lets an app set this trigger distance, while this stub always
                    // uses the header's or footer's full height.
                    if (offset >= header.getHeight()) startRefresh();
                    else finish(header);
                } else if (status == SWIPING_TO_LOAD_MORE) {
                    if (-offset >= footer.getHeight()) startLoadMore();
                    else finish(footer);
                }
                break;
        }
        return true;
    }

    private void moveTo(View view, int y) {
        offset = y;
        SwipeTrigger t = trigger(view);
        // This stub always passes false for isComplete, whereas the library passes true for the
        // moves made while the header or footer scrolls back after completing.
        if (t != null) t.onMove(y, false);
        requestLayout();
    }
}
