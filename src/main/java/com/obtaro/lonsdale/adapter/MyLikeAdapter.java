/*
 * Shows each MyLikeBean as a grid cell holding only its thumbnail image, loaded through a Volley
 * ImageLoader. The CommonAdapter base calls getLayoutId to inflate a cell and initHolder once to
 * find its ImageView. It then calls initItem for every position that cell displays. The holder
 * keeps the cell's in-flight image request, so a reused cell can cancel its previous load before
 * starting the new one.
 */
package com.obtaro.lonsdale.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.toolbox.ImageLoader;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.entity.MyLikeBean;
import com.obtaro.lonsdale.utils.DipPixUtil;
import com.obtaro.lonsdale.utils.Trace;

import java.util.List;

public class MyLikeAdapter extends CommonAdapter<MyLikeBean>{

    private static final String TAG = "HomeGridAdapter";
    private Context context;
    private List<MyLikeBean> list;
    private ImageLoader mImageLoader;
    public MyLikeAdapter(Context context,List<MyLikeBean> datas,ImageLoader imageLoader) {
        super(context,datas,imageLoader);
        this.context = context;
        this.list = datas;
        Trace.d(TAG,"list==="+list.size());
        mImageLoader = imageLoader;
    }

    @Override
    public int getLayoutId() {
        return R.layout.gv_mine_item;
    }

    @Override
    public Holder initHolder(View view) {
        ProductionHolder holder = new ProductionHolder();
        holder.image = (ImageView) view.findViewById(R.id.iv_image);
        return holder;
    }

    @Override
    public void initItem(View view, Holder holder,int position) {

        // The height is 100 dp converted to pixels for the screen density, and the width fills the
        // parent, so cells keep one size even before their bitmap arrives.
        int height = DipPixUtil.dip2px(context,100);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        ((ProductionHolder)holder).image.setLayoutParams(param);
        // Both resource ids are 0, so no placeholder is shown while loading and no error drawable
        // is set on failure.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(((ProductionHolder)holder).image, 0, 0);
        // Cancelling the request from the cell's previous position stops a late response from
        // drawing an old thumbnail into the reused view.
        if(((ProductionHolder)holder).request!=null){
            ((ProductionHolder)holder).request.cancelRequest();
        }
        String url = list.get(position).thumbnail;
        Trace.d("FUCK**","url=="+url);
        if(!url.contains("http")){
            String image_url = "http://"+url;
            ((ProductionHolder)holder).request = mImageLoader.get(image_url,listener);
        }else{
            ((ProductionHolder)holder).request = mImageLoader.get(url,listener);
        }

    }

    /**
     * request is null until the cell's first load, and afterwards it always holds the most recent
     * container started for that cell.
     */
    public class ProductionHolder extends Holder{
        ImageView image;
        ImageLoader.ImageContainer request;
    }
}
