package com.obtaro.lonsdale.activity;

import android.support.v4.view.ViewPager;

class WelcomActivity$PageChangeListener implements ViewPager.OnPageChangeListener {
    final WelcomActivity activity;

    WelcomActivity$PageChangeListener(WelcomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // With four images, positions 0 to 2 show the enter button and bottom bar. The last page
        // (3) hides them, leaving the page tap as the way in.
        if(position < activity.pageImages.length - 1) {
            activity.enterButton.setVisibility(0);
            activity.bottomLayout.setVisibility(0);
            return;
        }

        activity.enterButton.setVisibility(8);
        activity.bottomLayout.setVisibility(8);
    }
}
