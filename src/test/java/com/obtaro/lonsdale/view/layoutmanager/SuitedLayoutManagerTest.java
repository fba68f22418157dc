/*
 * Lays out eleven bare views with fixed aspect ratios through SuitedLayoutManager in a
 * RecyclerView 1080 pixels wide, then checks the rows from the children's bounds. Every row but
 * the last fills the width, every cell keeps its ratio within 0.02, heights stay within the
 * maximum, and rows stack without gaps. A second pass with a short viewport checks that scrolling
 * reaches the last position and stops there.
 */
package com.obtaro.lonsdale.view.layoutmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class SuitedLayoutManagerTest {

    /**
     * Width over height for each cell. getAspectRatio and getItemCount both read this array, so
     * its length is the item count.
     */
    static final double[] RATIOS = {1.5, 0.75, 1.0, 2.0, 1.333, 0.5, 1.0, 0.8, 1.7, 1.2, 0.6};

    /** Cells sized only by the layout manager, as the productions adapters' bare ImageViews are. */
    static class Pictures extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements SizeCaculator.SizeCalculatorDelegate {
        @Override
        public double getAspectRatio(int position) {
            return RATIOS[position];
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return RATIOS.length;
        }
    }

    static void layout(RecyclerView view, int height) {
        // Exact specs fix the list at 1080 wide and at the given height, so a height of 5000 shows
        // every row at once.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
    }

    @Test
    public void rowsFillTheWidthKeepAspectRatiosAndStayUnderTheMaximumHeight() {
        RecyclerView view = new RecyclerView(RuntimeEnvironment.getApplication());
        Pictures adapter = new Pictures();
        SuitedLayoutManager manager = new SuitedLayoutManager(adapter);
        view.setAdapter(adapter);
        view.setLayoutManager(manager);
        manager.setMaxRowHeight(400);
        layout(view, 5000);

        assertEquals(RATIOS.length, view.getChildCount());
        assertEquals(RATIOS.length - 1, manager.getmLastVisiblePosition());
        // One entry per row, keyed by its top: the summed width, the height of its first cell, and
        // the right edge of the last cell placed so far.
        TreeMap<Integer, int[]> rows = new TreeMap<>(); // top -> {total width, height, next left}
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            int position = view.getChildAdapterPosition(child);
            int width = child.getWidth();
            int height = child.getHeight();
            assertTrue("row height " + height, height > 0 && height <= 400);
            assertEquals("ratio of " + position, RATIOS[position], width / (double) height, 0.02);
            int[] row = rows.get(child.getTop());
            if (row == null) rows.put(child.getTop(), row = new int[] {0, height, 0});
            assertEquals(row[1], height);
            // Each cell must start where the previous cell in its row ended, and the first cell
            // starts at 0.
            assertEquals("no gap or overlap in the row", row[2], child.getLeft());
            row[0] += width;
            row[2] = child.getRight();
        }
        assertTrue(rows.size() > 2);
        int bottom = 0;
        for (int top : rows.keySet()) {
            assertEquals("rows follow each other", bottom, top);
            bottom = top + rows.get(top)[1];
            // Only the last row may fall short of 1080.
            if (top != rows.lastKey()) assertEquals("full row", 1080, rows.get(top)[0]);
        }
        assertTrue("the last row is not stretched", rows.lastEntry().getValue()[0] <= 1080);

        layout(view, 500);
        int lastOnFirstScreen = manager.getmLastVisiblePosition();
        // At a height of 500 not every item fits, so the last visible position is below 10.
        // Scrolling 10000 is clamped at the end, which leaves the last cell's bottom on the list's
        // bottom at 500.
        assertTrue(lastOnFirstScreen < RATIOS.length - 1);
        view.scrollBy(0, 10000);
        assertEquals(RATIOS.length - 1, manager.getmLastVisiblePosition());
        assertEquals(500, view.getChildAt(view.getChildCount() - 1).getBottom());
    }
}
