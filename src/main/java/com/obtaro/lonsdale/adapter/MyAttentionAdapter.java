/*
 * Binds MyAttenionUserBean rows to my_attention_list_item, showing each user's face and username.
 * A tap on the iv_show_notice icon goes to the NoticeListener with the row's position. initHolder
 * caches the three views in a ProductionHolder. initItem rebinds them, cancelling the holder's
 * previous Volley request before it starts the next.
 */
package com.obtaro.lonsdale.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.entity.MyAttenionUserBean;
import com.obtaro.lonsdale.utils.Trace;

import java.util.List;

public class MyAttentionAdapter extends CommonAdapter<MyAttenionUserBean> {

    private static final String TAG = "MyAttentionAdapter";

    private Context context;

    private ImageLoader mImageLoader;

    private List<MyAttenionUserBean> list;

    private NoticeListener mNoticeListener;

    /**
     * Receives the adapter position of the row whose notice icon was tapped.
     */
    public interface NoticeListener {
        void onClick(int position);
    }

    /**
     * datas is kept as list for initItem and must be non-null because its size is logged.
     */
    public MyAttentionAdapter(Context context, List<MyAttenionUserBean> datas, ImageLoader mImageLoader, NoticeListener mNoticeListener) {
        super(context, datas, mImageLoader);
        this.context = context;
        this.list = datas;
        this.mNoticeListener = mNoticeListener;

        Trace.d(TAG, "list===" + list.size());
        this.mImageLoader = mImageLoader;
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_attention_list_item;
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
        // Both resources are 0, so no placeholder appears while loading and nothing is set on
        // error; a reused view keeps its old face until the new bitmap arrives.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(((ProductionHolder) holder).image, 0, 0);
        // Cancelling the previous row's request stops its late bitmap from replacing this user's
        // face.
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
                mNoticeListener.onClick(position);
            }
        });

    }


    public class ProductionHolder extends Holder {
        ImageView image; // 图片
        TextView tv_nickname; // 昵称
        ImageView iv_show_notice;
        ImageLoader.ImageContainer request;
    }

}
