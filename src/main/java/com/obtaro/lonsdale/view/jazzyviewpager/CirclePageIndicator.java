/*
 * Draws one dot per adapter page and tracks the current page by registering itself as the pager's
 * page listener. A listener set through setOnPageChangeListener gets every event after the
 * indicator has used it. Dots sit four radii apart, each centred in its own cell.
 */
package com.obtaro.lonsdale.view.jazzyviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页码指示器：每页一个圆点，当前页实心白色，其余半透明，整排水平居中。
 */
public class CirclePageIndicator extends View implements PageIndicator, ViewPager.OnPageChangeListener {

    private final float radius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int current;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 4 dp in pixels, for example 12 px at density 3.
        radius = 4 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // The page is read at attach time because onPageSelected fires only on later changes.
        current = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private int count() {
        // No pager or no adapter counts as zero pages, so only padding is measured and nothing is
        // drawn.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (getPaddingLeft() + getPaddingRight() + count() * 4 * radius);
        // With r = 12 and no padding, 5 pages measure 240 wide and 25 high.
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float step = 4 * radius;
        // Centres the row and starts at the middle of the first cell. A 300 px width with 5 pages
        // and r = 12 gives a step of 48, a row of 240, and a first x of 30 + 24 = 54.
        float x = (getWidth() - count * step) / 2 + step / 2;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x + i * step, y, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // Only a selection moves the highlight; the dots don't track a drag in progress.
        current = position;
        invalidate();
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) listener.onPageScrollStateChanged(state);
    }
}
