/*
 * Binds a list of ArticleBean rows to the action_list_item layout by overriding CommonAdapter's
 * getLayoutId, initHolder and initItem. initHolder caches the background image and title views in
 * an ArticleBeanHolder. initItem then rebinds them for a position: it cancels that holder's
 * previous Volley request, loads the row's top_picture and sets the image height and the title.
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

public class ActionAdapter extends CommonAdapter<ArticleBean> {

    private static final String TAG = "HomeGridAdapter";

    private Context context;

    private ImageLoader mImageLoader;

    private List<ArticleBean> list;

    /**
     * Keeps its own reference to datas, so initItem indexes the same list the superclass was
     * given; the size log dereferences it, so a null list fails here.
     */
    public ActionAdapter(Context context, List<ArticleBean> datas, ImageLoader mImageLoader) {
        super(context, datas, mImageLoader);
        this.context = context;
        this.list = datas;

        Trace.d(TAG, "list===" + list.size());

        this.mImageLoader = mImageLoader;
    }

    @Override
    public int getLayoutId() {
        return R.layout.action_list_item;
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
        // R.drawable.loading shows while the bitmap loads; the error resource 0 leaves the view
        // untouched on failure.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(((ArticleBeanHolder) holder).image, R.drawable.loading, 0);
        // A recycled row view still carries the request for its old position; cancelling it keeps
        // a late response from drawing the wrong picture here.
        if (((ArticleBeanHolder) holder).request != null) {
            ((ArticleBeanHolder) holder).request.cancelRequest();
        }
        String url = list.get(position).top_picture;
        String title = list.get(position).title;
        Trace.d(TAG, "action url===" + url + "  id==" + list.get(position).id);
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
        ImageLoader.ImageContainer request;
    }

}
