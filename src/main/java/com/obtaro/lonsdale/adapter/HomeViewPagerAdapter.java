/*
 * Pages AdBean banners in a ViewPager; each page inflates ad_viewpager_item_layout, loads the ad's
 * top_image through Volley and reports taps to an AdListener. instantiateItem adds the page view
 * to the container and returns that same view as the page key. isViewFromObject then matches by
 * identity, and destroyItem removes it. getCount treats a null list as zero pages.
 */
package com.obtaro.lonsdale.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.entity.AdBean;
import com.obtaro.lonsdale.utils.Tools;
import com.obtaro.lonsdale.utils.Trace;

import java.util.List;

public class HomeViewPagerAdapter extends PagerAdapter {

    private static final String TAG = "HomeViewPagerAdapter";

    private Context context;

    private List<AdBean> list;

    private ImageLoader imageLoader;

    private AdListener mListener;

    /**
     * Told the page position of a tapped banner.
     */
    public interface AdListener {

        void OnClick(int position);
    }

    public HomeViewPagerAdapter(Context context, List<AdBean> list, ImageLoader imageLoader, AdListener listener) {
        this.context = context;
        this.list = list;
        this.imageLoader = imageLoader;
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        View view = null;
        // Height comes from getHeight, so each banner keeps a 4:3 shape across screen widths.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                getHeight());
        if (view == null) {
            view = LinearLayout.inflate(context, R.layout.ad_viewpager_item_layout, null);
            ViewHolder holder = new ViewHolder();
            holder.ad_image = (ImageView) view.findViewById(R.id.iv_viewpager_item);

            ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.ad_image, R.drawable.loading, 0);
            // The modulo maps the page position into the list; since getCount equals list.size(),
            // position 2 of 5 simply gives entry 2.
            AdBean ad = list.get(position % list.size());
            String url = ad.top_image;
            String image_url = "http://" + url;
            imageLoader.get(image_url, listener);
            Trace.d(TAG, "fouce pic " + image_url);
            holder.ad_image.setLayoutParams(params);
            container.addView(view);
            // The tap reports the page position captured by this instantiateItem call.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mListener.OnClick(position);
                }
            });
        } else {
            Trace.d(TAG, "***viewMap=is not null==" + position);
            container.addView(view);
        }

        return view;
    }

    /**
     * @return banner height, three quarters of the screen width
     */
    private int getHeight() {
        // For example, a 1080 px wide screen gives 0.75 × 1080 = 810 px, truncated by the int
        // cast.
        return (int) (0.75f * Tools.getScreenWidth(context));
    }

    class ViewHolder {
        ImageView ad_image;
    }

}
