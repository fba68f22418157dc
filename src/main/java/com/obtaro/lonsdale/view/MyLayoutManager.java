/*
 * A grid layout manager that measures the RecyclerView to wrap its content, treating every item as
 * the size of position 0. Each onMeasure pass calls measureItem once per item into the shared
 * itemSizes buffer. It sums one item size per span group along the orientation axis and takes the
 * other axis from the first item. An EXACTLY parent spec overrides that axis, and the result is
 * mirrored into mwidth and mheight for the getters.
 */
package com.obtaro.lonsdale.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MyLayoutManager extends android.support.v7.widget.GridLayoutManager {
    private int mwidth=0;
    private int mheight=0;
    /**
     * Reused across passes; if measuring throws, the width and height from the last successful
     * measurement are used again.
     */
    private  int[] itemSizes=new int[2];
    public MyLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
    //测量第一个子项，宽高存入sizes
    private void  measureItem(RecyclerView.Recycler recycler, int pos, int widthSpec, int heightSpec,int[] sizes){
        // Measures adapter position 0 whatever pos is, and pos only skips the work when it is out
        // of range. The two spec arguments are not read.
        if(pos<getItemCount()) {
            try {
                View view = recycler.getViewForPosition(0);
                if (view != null) {
                    measureChild(view, 0, 0);
                    sizes[0] = getDecoratedMeasuredWidth(view);
                    sizes[1] = getDecoratedMeasuredHeight(view);
                    recycler.recycleView(view);
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        //返回widthMeasureSpec中指定的对于该视图的大小测量内容的模式。
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        /* 返回widthMeasureSpec中指定的该视图的大小测量内容的大小。*/
        int sizeWidth = View.MeasureSpec.getSize(widthSpec);
        int sizeHeight = View.MeasureSpec.getSize(heightSpec);
        //在屏幕上显示的总高宽
        int width = 0;
        int height = 0;
        //在该适配器中表示要显示的数据的项目总数
        int count = getItemCount();
        int spanCount = getSpanCount();
         // Worked example, horizontal with span count 2 and five items each 90 wide and 60 tall:
         // columns start at 0, 2 and 4, giving a width of 270, and the height is 60 from index 0.
         // An empty adapter leaves 0 by 0.
         for(int i = 0; i < count; i++) {
             measureItem(recycler,i,View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),itemSizes);
            //判断布局方向是横向还是纵向
             if(getOrientation() == HORIZONTAL) {
                 //每组第一个子项时加和宽度
                 if((i) % spanCount == 0) {
                     width =width+ itemSizes[0];
                 }
                 //第一个子项时取其高度
                 if(i == 0) {
                     height += itemSizes[1];
                 }
             } else {
                 //每组第一个子项时加和高度
                 if((i) % spanCount == 0) {
                     height += itemSizes[1];
                 }
                 //第一个子项时取其宽度
                 if(i == 0) {
                     width += itemSizes[0];
                 }

             }
        }
        //最后与父布局的测量模式和大小匹配上
        switch(widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = sizeWidth;
                break;
            // AT_MOST falls out of the switch, so the summed width is kept even above sizeWidth;
            // height has no AT_MOST case either.
            case View.MeasureSpec.AT_MOST:
        }
        switch(heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = sizeHeight;
        }
        // Stored before setMeasuredDimension is called, so the getters return the size it received;
        // both read 0 before the first pass.
        setMheight(height);
        setMwidth(width);
        setMeasuredDimension(width, height);

    }
    /**
     * Applies the same spacing to every side of every item, so adjacent items end up two spacings
     * apart and the outer edges sit one spacing in.
     */
    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacesItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.top = spacing;
            outRect.right = spacing;
            outRect.bottom=spacing;
        }
    }

    public int getMheight() {
        return mheight;
    }

    public int getMwidth() {
        return mwidth;
    }

    public void setMheight(int mheight) {
        this.mheight = mheight;
    }

    public void setMwidth(int mwidth) {
        this.mwidth = mwidth;
    }
}
