package com.obtaro.lonsdale.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.aspsine.swipetoloadlayout.OnSwipeListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;

/**
 * SwipeToLoadLayout的下拉刷新头。它自己不画提示，而是把下拉的各个阶段交给OnSwipeListener，由页面去显示：
 * a() 下拉未过刷新线（开始下拉或退回线内），a(y) 下拉距离，c() 已过刷新线，b() 正在刷新，d() 刷新完成，e() 复位。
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
    public void a() {
        if (onSwipeListener != null) onSwipeListener.b();
    }

    @Override
    public void a(int y, boolean isComplete) {
        if (onSwipeListener == null || isComplete) return;
        onSwipeListener.a(y);
        boolean past = y >= getHeight();
        if (past != pastTrigger) {
            pastTrigger = past;
            if (past) {
                onSwipeListener.c();
            } else {
                onSwipeListener.a();
            }
        }
    }

    @Override
    public void b() {
        pastTrigger = false;
        if (onSwipeListener != null) onSwipeListener.a();
    }

    @Override
    public void c() {
    }

    @Override
    public void d() {
        if (onSwipeListener != null) onSwipeListener.d();
    }

    @Override
    public void e() {
        pastTrigger = false;
        if (onSwipeListener != null) onSwipeListener.e();
    }
}
