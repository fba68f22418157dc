/*
 * Finds the child view showing a page by matching the object registered for its position through
 * the adapter's isViewFromObject. When fading is on, onPageScrolled uses that lookup to cross-fade
 * the two pages on either side of the scroll. The pager only stores the transition effect.
 */
package com.obtaro.lonsdale.view.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * 引导页用的ViewPager：适配器把每页登记到setObjectForPosition，翻页时可按位置找回页面，
 * 打开淡入淡出后滑动中的两页随偏移量改变透明度。
 */
public class JazzyViewPager extends ViewPager {

    private TransitionEffect effect = TransitionEffect.Standard;
    private boolean fadeEnabled;
    /**
     * Entries are never removed, so a position keeps its last registered object until it is
     * overwritten.
     */
    private final HashMap<Integer, Object> objects = new HashMap<>();

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        this.effect = effect;
    }

    public void setFadeEnabled(boolean enabled) {
        this.fadeEnabled = enabled;
    }

    public void setObjectForPosition(Object object, int position) {
        objects.put(position, object);
    }

    /** The child page that the adapter matches with the object registered for position, or null. */
    public View findViewFromObject(int position) {
        Object object = objects.get(position);
        PagerAdapter adapter = getAdapter();
        if (object == null || adapter == null) return null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only current children are searched, so a page the pager has dropped is not found
            // even though it is registered.
            if (adapter.isViewFromObject(child, object)) return child;
        }
        return null;
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
        if (!fadeEnabled) return;
        View left = findViewFromObject(position);
        View right = findViewFromObject(position + 1);
        // offset goes from 0 to 1 as the pager moves from position toward position + 1. At 0.25,
        // the left page is at alpha 0.75 and the right page at 0.25.
        if (left != null) left.setAlpha(1 - offset);
        if (right != null) right.setAlpha(offset);
    }

    /**
     * Page transition of a JazzyViewPager. Standard slides the pages as a plain ViewPager does.
     */
    public enum TransitionEffect {
        Standard
    }
}
