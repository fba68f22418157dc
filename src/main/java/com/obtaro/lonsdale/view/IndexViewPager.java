/*
 * A ViewPager whose swipe paging stays off until setScanScroll(true) is called. While it is off,
 * both touch hooks return false, so the pager neither intercepts nor consumes touches and its
 * children still receive them. Programmatic setCurrentItem and scrollTo keep working because they
 * only delegate.
 */
package com.obtaro.lonsdale.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自定义ViewPager
 */
public class IndexViewPager extends ViewPager {

    private boolean scanEnabled = false;

    public IndexViewPager(Context context) {
        super(context);
    }

    public IndexViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (scanEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scanEnabled) {
            return super.onTouchEvent(event);
        }
        return false;
    }


    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);

    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    /**
     * Takes effect from the next touch event; true restores ViewPager's normal swipe handling.
     */
    public void setScanScroll(boolean isScan) {
        scanEnabled = isScan;
    }
}
