package com.github.dubulee.coordinatorlayouthelper;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Stand-in for dubulee's coordinatorlayouthelper HeaderLayout (not served here): the header at the
 * top of a CoordinatorLayout that scrolls away, by its fixed scroll range, as the content below it
 * is scrolled. It brings its HeaderLayoutBehavior along unless the layout names one.
 */
public class HeaderLayout extends LinearLayout {

    private int fixedScrollRange = -1;

    public HeaderLayout(Context context) {
        super(context);
    }

    public HeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** How far the header scrolls up; by default its whole height. */
    public void setFixedScrollRange(int range) {
        fixedScrollRange = range;
        requestLayout();
    }

    int getScrollRange() {
        return fixedScrollRange >= 0 ? Math.min(fixedScrollRange, getHeight()) : getHeight();
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (params instanceof CoordinatorLayout.LayoutParams
                && ((CoordinatorLayout.LayoutParams) params).getBehavior() == null) {
            ((CoordinatorLayout.LayoutParams) params).setBehavior(new HeaderLayoutBehavior());
        }
        super.setLayoutParams(params);
    }
}
