/*
 * Spaces and decorates RecyclerView items for a linear layout. getItemOffsets gives vertical lists
 * a dimension-based inset on the left, right and bottom of every item except position 0, and gives
 * horizontal lists a right gap as wide as the theme's list divider. onDraw paints that divider
 * through drawVertical, but only when the orientation is not vertical. setOrientation checks the
 * orientation, and both callbacks read it.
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

public class ReadDividerItemDecoration extends RecyclerView.ItemDecoration {

	/**
	 * The constructor reads this theme attribute, so index 0 of the styled array is the list
	 * divider drawable.
	 */
	private static final int[] ATTRS = new int[] { android.R.attr.listDivider };

	private Drawable divider;
	private int orientation;

	private Context context;
	public ReadDividerItemDecoration(Context context, int orientation) {
		final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
		this.context = context;
		divider = styledAttributes.getDrawable(0);
		styledAttributes.recycle();
		setOrientation(orientation);
	}

	@SuppressLint("LongLogTag")
	@Override
	public void onDraw(Canvas c, RecyclerView parent) {
		if (orientation != LinearLayoutManager.VERTICAL) {
			drawVertical(c, parent);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
		// If dp_10 resolves to 20 px, every item after the first gets 20 px on its left, right and
		// bottom.
		int value = context.getResources().getDimensionPixelSize(R.dimen.dp_10);
		if (orientation == LinearLayoutManager.VERTICAL) {
			if(itemPosition == 0){
				outRect.set(0, 0, 0, 0);
			}else{
				outRect.set(value, 0,value,value);
			}
		} else {
			outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
		}
	}

	public void drawVertical(Canvas c, RecyclerView parent) {
		final int top = parent.getPaddingTop();
		final int bottom = parent.getHeight() - parent.getPaddingBottom();

		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// Each divider starts just past the child's right margin and spans the parent's padded
			// height.
			final int left = child.getRight() + params.rightMargin;
			final int right = left + divider.getIntrinsicHeight();
			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}
	}

	public void setOrientation(int orientation) {
		// Only the two LinearLayoutManager constants are accepted, so the else branch in
		// getItemOffsets always means horizontal.
		if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
			throw new IllegalArgumentException("invalid orientation");
		}
		this.orientation = orientation;
	}
}
