/*
 * Shows a list of production pictures in a RecyclerView and reports each picture's width-to-height
 * ratio to a SizeCaculator through getAspectRatio. setProductions stores the list and rebuilds
 * pictureRatios from it, so getAspectRatio and getItemCount read the same list. Each item is bound
 * as a bare ImageView that Picasso fills. A tap goes to the registered OnItemClickListener with
 * the position last bound to that holder.
 */
package com.obtaro.lonsdale.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.obtaro.lonsdale.R;
import com.obtaro.lonsdale.entries.MyProductions;
import com.obtaro.lonsdale.view.layoutmanager.SizeCaculator;

import java.util.ArrayList;

/**
 * 作品列表适配器
 */
public class MyProductionsAdapter extends RecyclerView.Adapter implements SizeCaculator.SizeCalculatorDelegate {
    private Context context;
    private ArrayList<MyProductions> productions;
    /**
     * Two distinct view-type codes; onCreateViewHolder and PhotoViewHolder compare viewType
     * against these fields to choose which view to build and how to wire it.
     */
    int layoutViewType = 0x00000011; //布局文件item类型
    int imageViewType = 0x00000022;  //单个ImageView的item类型
    MyProductionsAdapter.OnItemClickListener onItemClickListener;
    private OnRadioGroupListener onRadioGroupListener;
    /**
     * One ratio per production, indexed by adapter position; a new array replaces it each time
     * setProductions runs.
     */
    private double[] pictureRatios;   //存储图片长宽比,作为瀑布流算法的依据


    public MyProductionsAdapter(Context context, ArrayList<MyProductions> productions) {
        this.context = context;
        this.productions = productions;
        // This call is what creates pictureRatios; without it getAspectRatio would read a null
        // array.
        setProductions(this.productions);
    }

    private void computeRatios() {
        for (int i = 0; i < productions.size(); i++) {
            // The ratio is width over height as a double, e.g. 800 by 400 gives 2.0. A zero height
            // gives Infinity, or NaN when the width is zero too, as double division does.
            pictureRatios[i] = productions.get(i).picture_sizes.width / (double) productions.get(i).picture_sizes.height;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItemViewType returns imageViewType for every position, so each holder was built from
        // a bare ImageView and clickableView holds that ImageView, which makes the cast below
        // hold.
        PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
        // Stored so that a later tap reports this position.
        viewHolder.position = position;

        Picasso.with(this.context)
                .load(productions.get(position).picture)
                .placeholder(R.drawable.pic_loading_180)
                .fit()
                .into((ImageView) viewHolder.clickableView);
    }

    /**
     * Keeps the given list, then sizes and fills the ratios from it.
     */
    public void setProductions(ArrayList<MyProductions> productions) {
        this.productions = productions;
        // The array is sized before computeRatios runs because computeRatios writes one slot for
        // each list entry.
        pictureRatios = new double[productions.size()];
        computeRatios();
    }

    @Override
    public int getItemViewType(int position) {
        //所有item都使用单个ImageView
        return imageViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == layoutViewType) {

            View view = LinearLayout.inflate(context, R.layout.item_my_productions, null);

            holder = new PhotoViewHolder(this, view, viewType);
        } else {
            // FIT_XY together with MATCH_PARENT stretches the picture to fill whatever cell size
            // the parent gives the view.
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder = new PhotoViewHolder(this, imageView, viewType);

        }
        return holder;
    }

    @Override
    public double getAspectRatio(int position) {

        // Positions past the end of the list get a square ratio of 1 rather than reading past the
        // array, e.g. with 3 productions position 3 returns 1.0.
        if (position >= getItemCount()) {

            return 1;
        }
        return pictureRatios[position];
    }

    @Override
    public int getItemCount() {
        return productions.size();
    }

    public void setOnItemClickListener(MyProductionsAdapter.OnItemClickListener onItemClickListener) {

        this.onItemClickListener = onItemClickListener;

    }

    public void setmOnRadioGroupListener(OnRadioGroupListener onRadioGroupListener) {
        this.onRadioGroupListener = onRadioGroupListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnRadioGroupListener {
    }

    /**
     * 单图布局以及各种图片item布局
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        //单图片的item
        View clickableView;
        private ImageView imageView;
        //item标示
        int position;//每个item的标记，方便点击的时候传递this.position给接口的方法

        final MyProductionsAdapter adapter;

        public PhotoViewHolder(final MyProductionsAdapter adapter, View current, int type) {
            super(current);
            this.adapter = adapter;

            //绑定单图item布局
            if (type == adapter.imageViewType) {
                // Only image-type holders listen for taps, and the holder's own onClick handles
                // them.
                this.clickableView = current;
                clickableView.setOnClickListener(this);
            }
            else if (type == adapter.layoutViewType) {
                imageView = (ImageView) current.findViewById(R.id.img_my_productions);
            }
        }

        @Override
        public void onClick(View v) {
            // The listener is read at tap time, so one set after binding still gets taps; with
            // none set the tap is ignored.
            if (adapter.onItemClickListener != null) {
                adapter.onItemClickListener.onItemClick(position);//回调，方便扩展
            }
        }

    }
}
