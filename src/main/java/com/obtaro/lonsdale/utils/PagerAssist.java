/*
 * The page keeps the loaded flag itself; the adapter reads and sets it around its one load() call.
 */
package com.obtaro.lonsdale.utils;

/**
 * A pager page that loads its data the first time it is shown: ExcellentFragmentPagerAdapter calls
 * load() once, when isInit() is still false, and marks it with setInit(true).
 */
public interface PagerAssist {

    boolean isInit();

    void setInit(boolean init);

    void load();
}
