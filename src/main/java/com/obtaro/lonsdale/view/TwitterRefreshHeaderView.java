/*
 * Turns SwipeToLoadLayout's trigger calls into the page's listener calls. It detects crossings
 * itself: onMove compares the pull with the header height and reports each crossing once.
 * pastTrigger records which side the last move was on; onPrepare and onReset clear it so every
 * pull starts below the line.
 */
package com.obtaro.lonsdale.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.aspsine.swipetoloadlayout.OnSwipeListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;

/**
 * SwipeToLoadLayout的下拉刷新头。它自己不画提示，而是把下拉的各个阶段交给OnSwipeListener，由页面去显示：
 * onPrepare() 下拉未过刷新线（开始下拉或退回线内），onMove(y) 下拉距离，onRelease() 已过刷新线，onRefresh() 正在刷新，onComplete() 刷新完成，onReset() 复位。
 * 刷新线是这个头自身的高度。
 */
public class TwitterRefreshHeaderView extends FrameLayout implements SwipeRefreshTrigger, SwipeTrigger {

    private OnSwipeListener onSwipeListener;
    private boolean pastTrigger;

    public TwitterRefreshHeaderView(Context context) {
        super(context);
    }

    public TwitterRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwitterRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    @Override
    public void onRefresh() {
        if (onSwipeListener != null) onSwipeListener.onRefresh();
    }

    @Override
    public void onMove(int y, boolean isComplete) {
        // Moves after completion are ignored, so the collapse of a finished refresh sends neither
        // onMove nor onPrepare.
        if (onSwipeListener == null || isComplete) return;
        onSwipeListener.onMove(y);
        boolean past = y >= getHeight();
        // Only changes are reported. With a 100 px header, pulling to 150 gives one onRelease at
        // the first move of 100 or more, and dropping back below 100 gives one onPrepare.
        if (past != pastTrigger) {
            pastTrigger = past;
            if (past) {
                onSwipeListener.onRelease();
            } else {
                onSwipeListener.onPrepare();
            }
        }
    }

    @Override
    public void onPrepare() {
        pastTrigger = false;
        if (onSwipeListener != null) onSwipeListener.onPrepare();
    }

    /**
     * The listener's onRelease is sent from onMove instead, so nothing is forwarded here.
     */
    @Override
    public void onRelease() {
    }

    @Override
    public void onComplete() {
        if (onSwipeListener != null) onSwipeListener.onComplete();
    }

    @Override
    public void onReset() {
        pastTrigger = false;
        if (onSwipeListener != null) onSwipeListener.onReset();
    }
}
