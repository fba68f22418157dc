package com.obtaro.lonsdale.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.entity.ProductionBean;
import com.obtaro.lonsdale.utils.DipPixUtil;
import com.obtaro.lonsdale.utils.Trace;

import java.util.ArrayList;
import java.util.List;

/**
 * Image-vision grid: each cell shows a thumbnail at a fixed height, its like count and its hit
 * count.
 */
public class ImageVisonHomeGridAdapter extends CommonAdapter<ProductionBean> {

    private static final String TAG = "HomeGridAdapter";

    public List<ProductionBean> list = new ArrayList<ProductionBean>();

    private Context context;

    private ImageLoader mImageLoader;

    /**
     * Rows are read from the public list field, not from datas; the caller must fill it with at
     * least position + 1 items before binding.
     */
    public ImageVisonHomeGridAdapter(Context context, List<ProductionBean> datas, ImageLoader mImageLoader) {
        super(context, datas, mImageLoader);
        this.context = context;

        this.mImageLoader = mImageLoader;
    }

    @Override
    public int getLayoutId() {
        return R.layout.image_vison_home_item;
    }

    @Override
    public Holder initHolder(View container) {
        ProductionHolder holder = new ProductionHolder();
        holder.image = (ImageView) container.findViewById(R.id.iv_image);
        holder.mLikeNumsText = (TextView) container.findViewById(R.id.tv_like_nums);
        holder.mNoticeNumsText = (TextView) container.findViewById(R.id.tv_notice_nums);
        return holder;
    }

    @Override
    public void initItem(View view, Holder holder, final int position) {
        // Full width, with the height from DipPixUtil.dip2px for 100, so cells stay uniform
        // regardless of image size.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DipPixUtil.dip2px(mContext, 100));
        ((ProductionHolder) holder).image.setLayoutParams(param);
        // works_item_bg is shown while loading. Error id 0 leaves it showing when the load fails.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(((ProductionHolder) holder).image, R.drawable.works_item_bg, 0);
        if (((ProductionHolder) holder).request != null) {
            ((ProductionHolder) holder).request.cancelRequest();
        }
        String url = list.get(position).thumbnail;
        Trace.d("FUCK**", "url==" + url);
        if (!url.contains("http")) {
            String image_url = "http://" + url;
            ((ProductionHolder) holder).request = mImageLoader.get(image_url, listener);
        } else {
            ((ProductionHolder) holder).request = mImageLoader.get(url, listener);
        }
        ((ProductionHolder) holder).mNoticeNumsText.setText(list.get(position).getHits());
        ((ProductionHolder) holder).mLikeNumsText.setText(list.get(position).getLike_nums());

    }


    public class ProductionHolder extends Holder {
        ImageView image; // 图片
        TextView mLikeNumsText; // 点赞数
        TextView mNoticeNumsText; // 点击数
        ImageLoader.ImageContainer request;
    }

}
