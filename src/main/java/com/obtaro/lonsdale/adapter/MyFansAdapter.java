/*
 * Shows MyFansBean rows in my_fans_list_item with a face image and username. A tap on each row's
 * iv_show_notice icon goes to a FansListener along with the row position. initHolder looks up the
 * views once per row view. initItem cancels that view's earlier image request, requests the
 * current face and rebinds the name and click handler.
 */
package com.obtaro.lonsdale.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.entity.MyFansBean;
import com.obtaro.lonsdale.utils.Trace;

import java.util.List;

public class MyFansAdapter extends CommonAdapter<MyFansBean> {

    private static final String TAG = "MyAttentionAdapter";

    private Context context;

    private ImageLoader mImageLoader;

    private List<MyFansBean> list;

    /**
     * Gets the position of the row whose notice icon was pressed.
     */
    public interface FansListener {
        void onClick(int position);
    }

    private FansListener mFansListener;

    /**
     * datas becomes list for initItem; it is dereferenced for logging, so null is not accepted.
     */
    public MyFansAdapter(Context context, List<MyFansBean> datas, ImageLoader mImageLoader, FansListener mFansListener) {
        super(context, datas, mImageLoader);
        this.context = context;
        this.mFansListener = mFansListener;
        this.list = datas;

        Trace.d(TAG, "list===" + list.size());

        this.mImageLoader = mImageLoader;
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_fans_list_item;
    }

    @Override
    public Holder initHolder(View container) {
        ProductionHolder holder = new ProductionHolder();
        holder.image = (ImageView) container.findViewById(R.id.iv_face);
        holder.tv_nickname = (TextView) container.findViewById(R.id.tv_nickname);
        holder.iv_show_notice = (ImageView) container.findViewById(R.id.iv_show_notice);
        return holder;
    }

    @Override
    public void initItem(View view, Holder holder, final int position) {
        // Default and error resources are both 0, so the ImageView keeps its previous content
        // until the new bitmap is delivered.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(((ProductionHolder) holder).image, 0, 0);
        // The holder's last request is cancelled so a slow load for a former position cannot land
        // on this row.
        if (((ProductionHolder) holder).request != null) {
            ((ProductionHolder) holder).request.cancelRequest();
        }
        String url = list.get(position).face;
        Trace.d("FUCK**", "url==" + url);
        if (!url.contains("http")) {
            String image_url = "http://" + url;
            ((ProductionHolder) holder).request = mImageLoader.get(image_url, listener);
        } else {
            ((ProductionHolder) holder).request = mImageLoader.get(url, listener);
        }
        ((ProductionHolder) holder).tv_nickname.setText(list.get(position).username);
        ((ProductionHolder) holder).iv_show_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFansListener.onClick(position);
            }
        });

    }


    public class ProductionHolder extends Holder {
        ImageView image; // 图片
        TextView tv_nickname; // 昵称
        ImageView iv_show_notice;
        /**
         * Lets the next bind of this row view cancel the outstanding load.
         */
        ImageLoader.ImageContainer request;
    }

}
