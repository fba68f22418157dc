/*
 * Insets every item equally on each side, so that two neighbouring cells together leave spacing
 * pixels between their images.
 */
package com.obtaro.lonsdale.view.layoutmanager;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 图片之间留出spacing像素的间隔：每张图四边各让出一半，间隔算在SuitedLayoutManager给的格子里面。
 */
public class SuitedItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public SuitedItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // An odd spacing puts the extra pixel on the right and bottom: 5 gives 2 on the left and
        // top, and 3 on the right and bottom.
        outRect.set(spacing / 2, spacing / 2, spacing - spacing / 2, spacing - spacing / 2);
    }
}
