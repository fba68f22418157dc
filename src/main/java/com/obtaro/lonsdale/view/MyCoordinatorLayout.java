/*
 * A CoordinatorLayout that reports every touch event as handled without calling super, so neither
 * it nor any child processes a touch, while layout and drawing stay unchanged.
 */
package com.obtaro.lonsdale.view;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

//消费所有触摸事件，不再分发给子View

public class MyCoordinatorLayout extends CoordinatorLayout {
    public MyCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCoordinatorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return true;
    }
}
