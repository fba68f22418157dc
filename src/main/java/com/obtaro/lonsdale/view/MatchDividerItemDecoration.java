/*
 * Adds spacing around RecyclerView items and, in horizontal lists, draws the theme's listDivider
 * drawable between them. The constructor reads that drawable and validates the orientation.
 * getItemOffsets then reserves room for each item and onDraw paints into that room, so both depend
 * on the same divider and orientation fields.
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

//RecyclerView的分割线和子项间距
public class MatchDividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    private Drawable divider;
    private Context context;
    private int orientation;

    /**
     * Default divider will be used
     */
    public MatchDividerItemDecoration(Context context, int orientation) {
        // The styled attributes are recycled right after the drawable is read, so divider has to
        // be taken out first.
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        this.context=context;
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
        setOrientation(orientation);
    }

    @Override
    @SuppressLint("LongLogTag")
    public void onDraw(Canvas c, RecyclerView parent) {
        //只有横向时绘制分割线
        if (orientation != LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int pos, RecyclerView parent) {
        // Vertical lists get item_margin_left_right on both sides and divider_height above and
        // below. The adapter's last item gets no top gap.
        int left = context.getResources().getDimensionPixelSize(R.dimen.item_margin_left_right);
        int top = context.getResources().getDimensionPixelSize(R.dimen.divider_height);
        // Worked example with a 16px side margin and an 8px divider height: a middle item gets 16,
        // 8, 16, 8, so two neighbours sit 16px apart, and the last item gets 16, 0, 16, 8.
        if (orientation == LinearLayoutManager.VERTICAL) {
            if (pos == parent.getAdapter().getItemCount() - 1) {
                outRect.set(left, 0, left, top);
            } else {
                outRect.set(left, top, left, top);
            }
        } else {
            // Horizontal items reserve the divider's intrinsic width on their right, the area
            // drawVertical paints.
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    /**
     * Draws one divider per attached child, starting just past its right margin and spanning the
     * parent's height inside its top and bottom padding; only children currently laid out are
     * covered.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {

        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Any value other than HORIZONTAL or VERTICAL throws, so a bad value also makes the
     * constructor fail.
     */
    public void setOrientation(int orientation) {
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }
}
