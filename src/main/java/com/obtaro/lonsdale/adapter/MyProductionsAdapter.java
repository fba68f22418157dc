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
    /**
     * Item view type codes. PhotoViewHolder compares against these fields to decide which child
     * views to wire.
     */
    private Context context;
    private ArrayList<MyProductions> productions;
    int layoutViewType = 0x00000011; //布局文件item类型
    int imageViewType = 0x00000022;  //单个ImageView的item类型
    MyProductionsAdapter.OnItemClickListener onItemClickListener;
    private MyProductionsAdapter$OnRadioGroupListener onRadioGroupListener;
    /**
     * Aspect ratios in the same order as productions. They are served to the waterfall layout
     * through getAspectRatio.
     */
    private double[] pictureRatios;   //存储图片长宽比,作为瀑布流算法的依据


    public MyProductionsAdapter(Context context, ArrayList<MyProductions> productions) {
        this.context = context;
        this.productions = productions;
        // The constructor has to size and fill pictureRatios before the layout asks for any ratio.
        setProductions(this.productions);
    }

    /**
     * Width divided by height in double arithmetic. For example, 800 x 600 gives 1.333. A zero
     * height yields Infinity or NaN rather than an exception.
     */
    private void computeRatios() {
        for (int i = 0; i < productions.size(); i++) {
            pictureRatios[i] = productions.get(i).picture_sizes.width / (double) productions.get(i).picture_sizes.height;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates PhotoViewHolder, so this cast holds.
        MyProductionsAdapter$PhotoViewHolder viewHolder = (MyProductionsAdapter$PhotoViewHolder) holder;
        // Stored so the holder's click handler can report this position.
        viewHolder.position = position;

        // clickableView is set only for imageViewType holders. getItemViewType always returns that
        // type.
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

            holder = new MyProductionsAdapter$PhotoViewHolder(this, view, viewType);
        } else {
            ImageView imageView = new ImageView(context);
            // FIT_XY stretches the picture to the cell bounds. The cell proportions come from
            // getAspectRatio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder = new MyProductionsAdapter$PhotoViewHolder(this, imageView, viewType);

        }
        return holder;
    }

    @Override
    public double getAspectRatio(int position) {

        // Positions past the end of the list are treated as square.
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

    public void setmOnRadioGroupListener(MyProductionsAdapter$OnRadioGroupListener onRadioGroupListener) {
        this.onRadioGroupListener = onRadioGroupListener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the position stored in the clicked holder at its last bind.
         */
        void onItemClick(int position);
    }
}
