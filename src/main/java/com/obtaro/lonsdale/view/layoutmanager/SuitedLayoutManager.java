/*
 * Lays out a vertically scrolling grid whose cell positions and sizes all come from SizeCaculator,
 * which is told the content width and item count on every layout. A single scrollOffset shifts
 * every cell. Each layout or scroll scraps all attached views, and fill then rebuilds only the
 * cells that cross the viewport, noting the last one it placed. onLayoutChildren must run first so
 * that the calculator holds current cells.
 */
package com.obtaro.lonsdale.view.layoutmanager;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 瀑布流式的图片排布：行和每张图的大小由SizeCaculator按长宽比和最大行高算出，纵向滚动，
 * 只摆放可见的图片，并记下最后一个可见位置供翻页判断。
 */
public class SuitedLayoutManager extends RecyclerView.LayoutManager {

    private final SizeCaculator sizeCaculator;
    private int scrollOffset;
    /**
     * Stays -1 when fill places nothing, as when there are no items.
     */
    private int mLastVisiblePosition = -1;

    public SuitedLayoutManager(SizeCaculator.SizeCalculatorDelegate delegate) {
        sizeCaculator = new SizeCaculator(delegate);
    }

    public void setMaxRowHeight(int maxRowHeight) {
        sizeCaculator.setMaxRowHeight(maxRowHeight);
        // Cell sizes depend on the row height, so a new layout has to recompute them.
        requestLayout();
    }

    public int getmLastVisiblePosition() {
        return mLastVisiblePosition;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    private int visibleHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int maxScrollOffset() {
        return Math.max(0, sizeCaculator.getContentHeight() - visibleHeight());
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        sizeCaculator.setContentWidth(getWidth() - getPaddingLeft() - getPaddingRight());
        sizeCaculator.computeFor(getItemCount());
        // If the content shrank, the old offset may lie past the new end; clamping keeps the view
        // from showing empty space.
        scrollOffset = Math.min(scrollOffset, maxScrollOffset());
        fill(recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Clamps into 0..maxScrollOffset and returns only the distance actually moved: offset 900,
        // maximum 1000 and dy 300 consume 100, which tells RecyclerView that the edge is reached.
        int offset = Math.max(0, Math.min(scrollOffset + dy, maxScrollOffset()));
        int consumed = offset - scrollOffset;
        scrollOffset = offset;
        fill(recycler);
        // Views that fill scrapped but did not add again stay as scrap, and recycling them returns
        // them to the pool; the loop runs over a copy because recycling changes the scrap list.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
        return consumed;
    }

    /** Lays out the items whose cells cross the visible area at the current scroll offset. */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        mLastVisiblePosition = -1;
        Rect insets = new Rect();
        for (int i = 0; i < getItemCount(); i++) {
            int top = sizeCaculator.getTop(i) - scrollOffset;
            int width = sizeCaculator.getWidth(i);
            int height = sizeCaculator.getHeight(i);
            // Breaking here relies on cell tops never decreasing as the position grows.
            if (top >= visibleHeight()) break;
            if (top + height <= 0) continue;
            View view = recycler.getViewForPosition(i);
            addView(view);
            // Measuring without the decoration insets makes the view plus its insets fill exactly
            // the cell handed to layoutDecorated.
            calculateItemDecorationsForChild(view, insets);
            view.measure(
                    View.MeasureSpec.makeMeasureSpec(Math.max(0, width - insets.left - insets.right), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(Math.max(0, height - insets.top - insets.bottom), View.MeasureSpec.EXACTLY));
            int left = getPaddingLeft() + sizeCaculator.getLeft(i);
            top += getPaddingTop();
            layoutDecorated(view, left, top, left + width, top + height);
            mLastVisiblePosition = i;
        }
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return scrollOffset;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return visibleHeight();
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return sizeCaculator.getContentHeight();
    }
}
