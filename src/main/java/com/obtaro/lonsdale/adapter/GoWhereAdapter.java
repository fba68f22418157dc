/*
 * Shows ArticleBean rows in the gowhere_list_item layout by implementing CommonAdapter's
 * getLayoutId, initHolder and initItem. initHolder finds the image and title views once per row
 * view. For each position, initItem does four things: it cancels the holder's earlier image
 * request, requests the row's top_picture through the shared ImageLoader, applies a full-width
 * height from Tools.getListHeight with center crop, and writes the title.
 */
package com.obtaro.lonsdale.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.entity.ArticleBean;
import com.obtaro.lonsdale.utils.Tools;
import com.obtaro.lonsdale.utils.Trace;

import java.util.List;

public class GoWhereAdapter extends CommonAdapter<ArticleBean> {

    private static final String TAG = "HomeGridAdapter";

    private Context context;

    private ImageLoader mImageLoader;

    private List<ArticleBean> list;

    /**
     * Stores datas as list because initItem reads rows by position from it; calling size on it
     * means a null list throws at construction.
     */
    public GoWhereAdapter(Context context, List<ArticleBean> datas, ImageLoader mImageLoader) {
        super(context, datas, mImageLoader);
        this.context = context;
        this.list = datas;

        Trace.d(TAG, "list===" + list.size());

        this.mImageLoader = mImageLoader;


    }

    @Override
    public int getLayoutId() {
        return R.layout.gowhere_list_item;
    }

    @Override
    public Holder initHolder(View container) {
        ArticleBeanHolder holder = new ArticleBeanHolder();
        holder.image = (ImageView) container.findViewById(R.id.iv_item_bg);
        holder.textView = (TextView) container.findViewById(R.id.tv_item);
        return holder;
    }

    @Override
    public void initItem(View view, Holder holder, final int position) {
        RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, Tools.getListHeight(context));
        // The placeholder is R.drawable.loading; the error id 0 applies no image when loading
        // fails.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(((ArticleBeanHolder) holder).image, R.drawable.loading, 0);
        // Row views are reused, so a pending load for a previous position is cancelled before this
        // one is requested.
        if (((ArticleBeanHolder) holder).request != null) {
            ((ArticleBeanHolder) holder).request.cancelRequest();
        }
        String url = list.get(position).top_picture;
        String title = list.get(position).title;
        Trace.d(TAG, "gowhere url===" + url + "  id==" + list.get(position).id);
        if (!url.contains("http")) {
            String image_url = "http://" + url;
            ((ArticleBeanHolder) holder).request = mImageLoader.get(image_url, listener);
        } else {
            ((ArticleBeanHolder) holder).request = mImageLoader.get(url, listener);
        }
        ((ArticleBeanHolder) holder).image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ((ArticleBeanHolder) holder).image.setLayoutParams(lparams);
        ((ArticleBeanHolder) holder).textView.setText(title);
    }

    public class ArticleBeanHolder extends Holder {
        ImageView image; // 图片
        TextView textView; // 标题
        /**
         * Holds the last ImageContainer so a later bind of this view can cancel it.
         */
        ImageLoader.ImageContainer request;
    }

}
