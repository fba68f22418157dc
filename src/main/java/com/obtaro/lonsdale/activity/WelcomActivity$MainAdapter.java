package com.obtaro.lonsdale.activity;

import android.annotation.TargetApi;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.utils.CameraUtil;
import com.obtaro.lonsdale.view.jazzyviewpager.OutlineContainer;

/**
 * Pages are registered with the pager by position so that destroyItem can look the view up again.
 */
class WelcomActivity$MainAdapter extends PagerAdapter {
    final WelcomActivity activity;

    WelcomActivity$MainAdapter(WelcomActivity activity) {
        super();
        this.activity = activity;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view registered for this position in instantiateItem rather than using
        // object.
        container.removeView(activity.viewPager.findViewFromObject(position));
    }

    public int getCount() {
        return activity.pageImages.length;
    }

    @TargetApi(value=16) public Object instantiateItem(ViewGroup container, int position) {
        View layout = activity.inflater.inflate(R.layout.viewpager_item, null);
        ImageView background = (ImageView)layout.findViewById(R.id.imageView);
        // Each page is sized to the full screen, and the shared itemLayoutParams field is replaced
        // on every call.
        activity.itemLayoutParams = new RelativeLayout.LayoutParams(CameraUtil.getScreenWidth(activity.context), CameraUtil.getScreenHeight(activity.context));
        background.setLayoutParams(activity.itemLayoutParams);
        background.setBackgroundResource(activity.pageImages[position]);
        // -1 is MATCH_PARENT for both width and height.
        container.addView(layout, -1, -1);
        // 记录该位置对应的页面
        activity.viewPager.setObjectForPosition(layout, position);
        background.setOnClickListener(new WelcomActivity$MainAdapter$PageClickListener(this, position));
        return layout;
    }

    public boolean isViewFromObject(View view, Object object) {
        // When the pager view is an OutlineContainer, the page layout is its first child, so that
        // child is compared; otherwise the view itself is compared.
        boolean result = view instanceof OutlineContainer;
        if(result) {
            return ((OutlineContainer)view).getChildAt(0) == object ? true : false;
        }

        if(view == object) {
            result = true;
        }
        else {
            result = false;
        }

        return result;
    }
}
