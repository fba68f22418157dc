package com.github.dubulee.coordinatorlayouthelper;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for dubulee's coordinatorlayouthelper HeaderLayoutBehavior (not served here). It lays
 * the "scroll root" (the CoordinatorLayout child at the given position, e.g. the pager) out below
 * the header, tall enough to fill the screen once the header is scrolled away, and moves header and
 * root together: vertical nested scrolls first scroll the header up by its range, and scrolls down
 * that the content does not take bring it back.
 */
public class HeaderLayoutBehavior extends CoordinatorLayout.Behavior<HeaderLayout> {

    private int rootPosition = -1;
    /** From 0 (header fully shown) down to minus the header's scroll range. */
    private int offset;

    public HeaderLayoutBehavior() {
    }

    public HeaderLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollRootViewPosition(int position) {
        rootPosition = position;
    }

    private View root(CoordinatorLayout parent) {
        return rootPosition >= 0 && rootPosition < parent.getChildCount() ? parent.getChildAt(rootPosition) : null;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, HeaderLayout child, View dependency) {
        return dependency == root(parent);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, HeaderLayout child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
        View root = root(parent);
        if (root != null && root != child) {
            int top = child.getBottom();
            int height = Math.max(0, parent.getHeight() - parent.getPaddingBottom() - top + child.getScrollRange());
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(root.getLeft(), top, root.getLeft() + root.getMeasuredWidth(), top + height);
        }
        offsetTo(parent, child, offset);
        return true;
    }

    private void offsetTo(CoordinatorLayout parent, HeaderLayout child, int y) {
        offset = Math.max(-child.getScrollRange(), Math.min(0, y));
        child.setTranslationY(offset);
        View root = root(parent);
        if (root != null && root != child) root.setTranslationY(offset);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, HeaderLayout child, View directTargetChild,
                                       View target, int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout parent, HeaderLayout child, View target, int dx, int dy,
                                  int[] consumed, int type) {
        if (dy > 0) {
            int before = offset;
            offsetTo(parent, child, offset - dy);
            consumed[1] = before - offset;
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout parent, HeaderLayout child, View target, int dxConsumed,
                               int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (dyUnconsumed < 0) offsetTo(parent, child, offset - dyUnconsumed);
    }
}
