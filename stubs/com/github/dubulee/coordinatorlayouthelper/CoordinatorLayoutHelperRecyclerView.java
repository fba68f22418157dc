package com.github.dubulee.coordinatorlayouthelper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Stand-in for dubulee's coordinatorlayouthelper CoordinatorLayoutHelperRecyclerView (not served
 * here): a RecyclerView whose scrolling (and so the header's) can be switched off, e.g. while the
 * list is too short to need it.
 */
public class CoordinatorLayoutHelperRecyclerView extends RecyclerView {

    private boolean canScroll = true;

    public CoordinatorLayoutHelperRecyclerView(Context context) {
        super(context);
    }

    public CoordinatorLayoutHelperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoordinatorLayoutHelperRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return canScroll && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return canScroll && super.onTouchEvent(e);
    }
}
