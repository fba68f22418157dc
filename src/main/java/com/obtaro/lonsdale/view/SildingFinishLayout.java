/*
 * Slides this layout's content right while the user swipes right on a separate touch view, by
 * scrolling with a negative x. setTouchView installs this layout as that view's touch listener.
 * downX, downY and sliding carry one gesture from down to up. Returning false until a slide starts
 * leaves taps and vertical scrolls to the touch view.
 */
package com.obtaro.lonsdale.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * 右滑关闭的布局：在触摸View上向右滑动时内容跟着右移，松手时超过宽度的三分之一就回调
 * OnSildingFinishListener，否则回到原位。纵向滑动仍交给触摸View自己处理。
 */
public class SildingFinishLayout extends RelativeLayout implements View.OnTouchListener {

    /**
     * How far a finger must move before a move counts as a slide, in pixels scaled for density.
     */
    private final int touchSlop;
    private OnSildingFinishListener onSildingFinishListener;
    private float downX;
    private float downY;
    private boolean sliding;

    public SildingFinishLayout(Context context) {
        this(context, null);
    }

    public SildingFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSildingFinishListener(OnSildingFinishListener listener) {
        this.onSildingFinishListener = listener;
    }

    public void setTouchView(View touchView) {
        touchView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw screen coordinates are used because scrolling this layout would shift view-local
        // ones.
        float dx = event.getRawX() - downX;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                sliding = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                // A slide starts once the finger is past the slop and has moved further right than
                // vertically. With a slop of 24, moving 30 right and 10 down starts one, but 30
                // right and 40 down does not.
                if (!sliding && dx > touchSlop && dx > Math.abs(event.getRawY() - downY)) {
                    sliding = true;
                }
                if (sliding) {
                    // A negative scroll shows the content moved right, and the max stops it going
                    // left of where it started.
                    scrollTo(-(int) Math.max(dx, 0), 0);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!sliding) return false;
                sliding = false;
                // Only a real lift past a third of the width finishes: 300 px or more on a 900 px
                // layout. With no listener, the content always springs back.
                if (event.getAction() == MotionEvent.ACTION_UP && dx >= getWidth() / 3f
                        && onSildingFinishListener != null) {
                    scrollTo(-getWidth(), 0);
                    onSildingFinishListener.onSildingFinish();
                } else {
                    scrollTo(0, 0);
                }
                return true;
        }
        return false;
    }

    public interface OnSildingFinishListener {
        void onSildingFinish();
    }
}
