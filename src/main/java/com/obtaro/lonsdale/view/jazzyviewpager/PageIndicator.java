/*
 * Lets an indicator attach to a ViewPager and pass the pager's page events on to another listener.
 */
package com.obtaro.lonsdale.view.jazzyviewpager;

import android.support.v4.view.ViewPager;

/**
 * A view that shows which page of a ViewPager is current.
 */
public interface PageIndicator {
    void setViewPager(ViewPager viewPager);

    /** The listener gets the pager's page changes through the indicator. */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
