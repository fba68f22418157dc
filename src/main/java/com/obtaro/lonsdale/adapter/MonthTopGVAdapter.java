/*
 * Feeds a grid from a list of TopWorksBean. getCount and getItem read that list directly, and
 * getItemId returns the position itself. getView inflates gv_top_item and starts a Volley load of
 * the entry's thumbnail into its image view.
 */
package com.obtaro.lonsdale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.entity.TopWorksBean;

import java.util.ArrayList;
import java.util.List;

    public class MonthTopGVAdapter extends BaseAdapter {

        private List<TopWorksBean> mMonthTopBeanList = new ArrayList<TopWorksBean>();
        private LayoutInflater mInflater;
        private Context mContext;
        private ImageLoader mImageLoader;

        /**
         * The inflater is built once from the given context and reused by every getView call.
         */
        public MonthTopGVAdapter(List<TopWorksBean> mMonthTopBeanList, Context mContext, ImageLoader mImageLoader) {
            this.mMonthTopBeanList = mMonthTopBeanList;
            this.mContext = mContext;
            this.mImageLoader = mImageLoader;
            this.mInflater = LayoutInflater.from(this.mContext);
        }

        @Override
        public int getCount() {
            return mMonthTopBeanList.size();
        }

        @Override
        public Object getItem(int i) {
            return mMonthTopBeanList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Inflates a fresh gv_top_item view and Holder on every call instead of reusing
         * convertView, and the load is not tracked for cancelling.
         */
        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            Holder holder = new Holder();
            convertView = mInflater.inflate(R.layout.gv_top_item, null);
            holder.mIcon = (ImageView) convertView.findViewById(R.id.iv_image);

            // top10_item_bg shows until the bitmap arrives; error resource 0 leaves the view as is
            // on failure.
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.mIcon, R.drawable.top10_item_bg, 0);
            String pic_url = "http://" + mMonthTopBeanList.get(i).thumbnail;
            mImageLoader.get(pic_url, listener);

            return convertView;
        }

        class Holder {
            private ImageView mIcon;
        }
    }
