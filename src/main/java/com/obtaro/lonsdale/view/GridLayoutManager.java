/*
 * Sizes a grid RecyclerView to wrap its content by treating every item as the size of adapter
 * position 0. onMeasure calls measureItem once per item, and each call writes into the shared
 * itemSizes buffer. It adds one item size along the orientation axis for each index that starts a
 * span group, and takes the cross-axis size from the first item alone. An EXACTLY parent spec
 * overrides the computed size on that axis, and the result is mirrored into mwidth and mheight.
 */
package com.obtaro.lonsdale.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

//测量全部子项，按子项大小计算RecyclerView的总宽高
public class GridLayoutManager extends android.support.v7.widget.GridLayoutManager {
    private int mwidth = 0;
    private int mheight = 0;
    /**
     * Width then height, reused by every measureItem call across passes; if a measurement throws,
     * the values from the last successful one stay and the loop keeps adding them.
     */
    private int[] itemSizes = new int[2];

    //测量第一个子项，宽高存入sizes
    private void measureItem(RecyclerView.Recycler recycler, int pos, int widthSpec, int heightSpec, int[] sizes) {
        // pos only decides whether to measure at all, since position 0 is always the one fetched;
        // the spec arguments are not read, and measureChild runs with no extra used space. Any
        // exception is printed and swallowed, leaving sizes unchanged.
        if (pos < getItemCount()) {
            try {
                View view = recycler.getViewForPosition(0);
                if (view != null) {
                    measureChild(view, 0, 0);
                    sizes[0] = getDecoratedMeasuredWidth(view);
                    sizes[1] = getDecoratedMeasuredHeight(view);
                    recycler.recycleView(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        //返回widthMeasureSpec中指定的对于该视图的大小测量内容的模式。
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
 //返回widthMeasureSpec中指定的该视图的大小测量内容的大小。
        int sizeWidth = View.MeasureSpec.getSize(widthSpec);
        int sizeHeight = View.MeasureSpec.getSize(heightSpec);
//在屏幕上显示的总高宽
        int width = 0;
        int height = 0;
//在该适配器中表示要显示的数据的项目总数
        int count = getItemCount();
        int spanCount = getSpanCount();

        // Worked example, vertical with span count 3 and seven items each 120 by 100: indices 0, 3
        // and 6 start rows, so height is 300, and width is 120 from index 0. An empty adapter
        // skips the loop and leaves 0 by 0.
        for (int i = 0; i < count; i++) {
            measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), itemSizes);
            //判断布局方向是横向还是纵向
            if (getOrientation() == HORIZONTAL) {
                //每组第一个子项时加和宽度
                if (i % spanCount == 0) {
                    width += itemSizes[0];
                }
                //第一个子项时取其高度
                if (i == 0) {
                    height += itemSizes[1];
                }
            } else {
                //每组第一个子项时加和高度
                if (i % spanCount == 0) {
                    height += itemSizes[1];
                }
                //第一个子项时取其宽度
                if (i == 0) {
                    width += itemSizes[0];
                }
            }
        }

        //最后与父布局的测量模式和大小匹配上
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = sizeWidth;
                break;
            // AT_MOST falls out of the switch with no statement, so the summed width is kept even
            // above sizeWidth; the height switch has no AT_MOST case, so the same holds there.
            case View.MeasureSpec.AT_MOST:
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = sizeHeight;
        }

        // The final size is stored before it is handed to setMeasuredDimension, so getMheight and
        // getMwidth return exactly what it received.
        setMheight(height);
        setMwidth(width);
        setMeasuredDimension(width, height);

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

    /**
     * With span count 1, every index satisfies i % spanCount == 0, so each item adds to the
     * scrolling axis in onMeasure for as long as the span count stays 1.
     */
    protected GridLayoutManager() {
        super(null, 1);
    }

    /**
     * Gives every item the same spacing on all four sides, so neighbouring items end up twice that
     * spacing apart.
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
            outRect.bottom = spacing;
        }
    }
}
