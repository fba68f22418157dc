package com.obtaro.lonsdale.view.jazzyviewpager;

/**
 * Page transition of a JazzyViewPager. Standard slides the pages as a plain ViewPager does.
 */
public enum JazzyViewPager$TransitionEffect {
    Standard
}
