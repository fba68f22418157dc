/*
 * Binds search results to list rows, each row showing a thumbnail loaded through a Volley
 * ImageLoader and a title in a TextView. The base adapter inflates rows from getLayoutId and
 * creates holders once per row with initHolder. It then calls initItem per position to fill them.
 * Each holder remembers the row's current image request, so that initItem can cancel it when the
 * row is reused for another result.
 */
package com.obtaro.lonsdale.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.entity.SearchDataBean;
import com.obtaro.lonsdale.utils.Trace;

import java.util.List;

/**
 * 搜索列表适配器
 *
 */
public class SearchAdapter extends CommonAdapter<SearchDataBean> {

    private static final String TAG = "EquipAdapter";
    private Context context;
    private List<SearchDataBean> list;
    private ImageLoader mImageLoader;

    public SearchAdapter(Context context, List<SearchDataBean> datas, ImageLoader imageLoader) {
        super(context, datas, imageLoader);
        this.context = context;
        this.list = datas;
        Trace.d(TAG, "list===" + list.size());
        mImageLoader = imageLoader;
    }

    @Override
    public int getLayoutId() {
        return R.layout.equipment_list_item;
    }

    @Override
    public Holder initHolder(View view) {
        SearchDataBeanHolder holder = new SearchDataBeanHolder();
        // Both views are looked up only once here, and the holder then serves every later bind of
        // the same row.
        holder.image = (ImageView) view.findViewById(R.id.iv_item_bg);
        holder.textView = (TextView) view.findViewById(R.id.tv_item);
        return holder;
    }

    @Override
    public void initItem(View view, Holder holder, int position) {
        // R.drawable.loading is shown while the image downloads; the error resource is 0, so a
        // failed load leaves the loading drawable in place.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(((SearchDataBeanHolder) holder).image, R.drawable.loading, 0);
        // Rows are reused while scrolling, so the unfinished request for the row's earlier result
        // is cancelled first; otherwise its bitmap could land on the new result.
        if (((SearchDataBeanHolder) holder).request != null) {
            ((SearchDataBeanHolder) holder).request.cancelRequest();
        }
        String url = list.get(position).thumbnail;
        String title = list.get(position).title;

        Trace.d("EquipAdapter", "equip url===" + url + "  id==" + list.get(position).id);
        if (!url.contains("http")) {
            String image_url = "http://" + url;
            ((SearchDataBeanHolder) holder).request = mImageLoader.get(image_url, listener);
        } else {
            ((SearchDataBeanHolder) holder).request = mImageLoader.get(url, listener);
        }

        ((SearchDataBeanHolder) holder).textView.setText(title);
    }
    /**
     * request starts as null and after each bind holds that row's latest ImageContainer.
     */
    public class SearchDataBeanHolder extends Holder {
        ImageView image;
        TextView textView;
        ImageLoader.ImageContainer request;
    }

}
