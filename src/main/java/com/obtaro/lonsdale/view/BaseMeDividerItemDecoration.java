/*
 * Spaces RecyclerView items and, in horizontal mode, draws dividers with the theme's list divider
 * drawable. The orientation set through setOrientation picks the path. Vertical mode only pads
 * each item by the activity_padding dimension and draws nothing. Horizontal mode offsets each
 * item's right edge by the divider width, and onDraw paints a divider strip beside every visible
 * child.
 */
package com.obtaro.lonsdale.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obtaro.lonsdale.R;

public class BaseMeDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * A single attribute, so the drawable sits at index 0 of the styled array.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable divider;

    private int orientation;

    private Context context;

    public BaseMeDividerItemDecoration(Context context, int orientation) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        this.context = context;
        divider = a.getDrawable(0);
        // The array is recycled right after the one read; the drawable itself is kept in the
        // field.
        a.recycle();
        // Goes through the check in setOrientation, so a value other than the two orientations
        // makes the constructor throw.
        setOrientation(orientation);
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onDraw(Canvas c, RecyclerView parent) {

        // Orientation can only be HORIZONTAL or VERTICAL, so dividers are drawn only in horizontal
        // mode.
        if (orientation != LinearLayoutManager.VERTICAL) drawVertical(c, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        int padding = context.getResources().getDimensionPixelSize(R.dimen.activity_padding);
        if (orientation == LinearLayoutManager.VERTICAL) {
            // With a padding of 16px, item 0 gets 16 on all four sides and later items get 0 on
            // top, so neighbours end up 16px apart instead of 32.
            if (itemPosition == 0) {
                outRect.set(padding, padding, padding, padding);
            } else {
                outRect.set(padding, 0, padding, padding);
            }

        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }


    public void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        // Each divider spans the parent's height inside its top and bottom padding.
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            // The strip starts at the child's right edge plus its right margin, in the space
            // reserved on the child's right by getItemOffsets.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Sets the orientation for this divider.
     *
     * @param orientation {@link LinearLayoutManager#HORIZONTAL} or {@link LinearLayoutManager#VERTICAL}
     */
    public void setOrientation(int orientation) {
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException(
                    "invalid orientation");
        }
        this.orientation = orientation;
    }
}
