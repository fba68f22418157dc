/*
 * Adapts ArticleBean rows to the equipment_list_item layout through CommonAdapter's getLayoutId,
 * initHolder and initItem hooks. Each row view gets one ArticleBeanHolder holding its image, title
 * and last Volley request. initItem uses that request to cancel the previous load before it starts
 * a new one for the row's top_picture. It also sets a fixed image height from Tools.getListHeight
 * and center-crops the picture.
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

public class EquipAdapter extends CommonAdapter<ArticleBean> {

    private static final String TAG = "EquipAdapter";

    private Context context;

    private ImageLoader mImageLoader;

    private List<ArticleBean> list;

    /**
     * list aliases datas so initItem and the superclass see the same rows; datas must not be null
     * because of the size log.
     */
    public EquipAdapter(Context context, List<ArticleBean> datas, ImageLoader mImageLoader) {
        super(context, datas, mImageLoader);
        this.context = context;
        this.list = datas;

        Trace.d(TAG, "list===" + list.size());

        this.mImageLoader = mImageLoader;

    }

    @Override
    public int getLayoutId() {
        return R.layout.equipment_list_item;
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
        // Shows the loading drawable until the bitmap arrives; 0 as the error resource means
        // nothing is set on failure.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(((ArticleBeanHolder) holder).image, R.drawable.loading, 0);
        // The holder may belong to a reused view whose old load is still pending; cancelling
        // avoids a stale image landing on this row.
        if (((ArticleBeanHolder) holder).request != null) {
            ((ArticleBeanHolder) holder).request.cancelRequest();
        }
        String url = list.get(position).top_picture;
        String title = list.get(position).title;
        Trace.d(TAG, "equip url===" + url + "  id==" + list.get(position).id);

        if (!url.contains("http")) {
            String image_url = "http://" + url;
            ((ArticleBeanHolder) holder).request = mImageLoader.get(image_url, listener);
        } else {
            ((ArticleBeanHolder) holder).request = mImageLoader.get(url, listener);
        }
        ((ArticleBeanHolder) holder).image.setLayoutParams(lparams);
        ((ArticleBeanHolder) holder).image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ((ArticleBeanHolder) holder).textView.setText(title);
    }


    public class ArticleBeanHolder extends Holder {
        ImageView image; // 图片
        TextView textView; // 标题
        /**
         * Remembered so the next bind of this row view can cancel it.
         */
        ImageLoader.ImageContainer request;
    }

}
