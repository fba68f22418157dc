package com.github.dubulee.coordinatorlayouthelper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Stand-in for dubulee's coordinatorlayouthelper CoordinatorLayoutHelperViewPager (not served
 * here): the pager under a HeaderLayout. Its pages' lists scroll the header through
 * HeaderLayoutBehavior; the pager itself is a plain ViewPager.
 */
public class CoordinatorLayoutHelperViewPager extends ViewPager {

    public CoordinatorLayoutHelperViewPager(Context context) {
        super(context);
    }

    public CoordinatorLayoutHelperViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
