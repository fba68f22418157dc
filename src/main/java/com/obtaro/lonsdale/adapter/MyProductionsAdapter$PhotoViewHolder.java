package com.obtaro.lonsdale.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.obtaro.lonsdale.R;

/**
 * 单图布局以及各种图片item布局
 */
public class MyProductionsAdapter$PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    //单图片的item
    View clickableView;
    private ImageView imageView;
    //item标示
    int position;//每个item的标记，方便点击的时候传递this.position给接口的方法

    final MyProductionsAdapter adapter;

    /**
     * The type decides which views are wired. Only imageViewType holders get a click listener, so
     * layout-type items report no clicks.
     */
    public MyProductionsAdapter$PhotoViewHolder(final MyProductionsAdapter adapter, View current, int type) {
        super(current);
        this.adapter = adapter;

        //绑定单图item布局
        if (type == adapter.imageViewType) {
            this.clickableView = current;
            clickableView.setOnClickListener(this);
        }
        else if (type == adapter.layoutViewType) {
            imageView = (ImageView) current.findViewById(R.id.img_my_productions);
        }
    }

    @Override
    public void onClick(View v) {
        // Until a listener is set, clicks are ignored.
        if (adapter.onItemClickListener != null) {
            adapter.onItemClickListener.onItemClick(position);//回调，方便扩展
        }
    }

}
