/*
 * computeFor lays out a justified photo grid once and stores each item's left, top, width and
 * height for the getters. Set the content width, and the max row height if needed, before calling
 * it. The getters read only the arrays from the last computeFor, so a position beyond that count
 * throws.
 */
package com.obtaro.lonsdale.view.layoutmanager;

/**
 * 按图片长宽比排行：依次把图片放进一行，直到这一行铺满内容宽度时的行高不超过最大行高，这一行就定下来，
 * 行内各图等高、宽度按长宽比分配并正好铺满宽度。最后一行放不满时按最大行高排，不拉伸。
 */
public class SizeCaculator {

    /** Supplies width / height of the item at a position. */
    public interface SizeCalculatorDelegate {
        double getAspectRatio(int position);
    }

    private final SizeCalculatorDelegate delegate;
    private int contentWidth;
    private int maxRowHeight = 600;
    private int[] lefts = new int[0];
    private int[] tops = new int[0];
    private int[] widths = new int[0];
    private int[] heights = new int[0];
    private int contentHeight;

    public SizeCaculator(SizeCalculatorDelegate delegate) {
        this.delegate = delegate;
    }

    public void setContentWidth(int contentWidth) {
        this.contentWidth = contentWidth;
    }

    public void setMaxRowHeight(int maxRowHeight) {
        this.maxRowHeight = maxRowHeight;
    }

    /** Lays out the first count items; the getters then give each one's cell. */
    public void computeFor(int count) {
        lefts = new int[count];
        tops = new int[count];
        widths = new int[count];
        heights = new int[count];
        int top = 0;
        int rowStart = 0;
        double ratioSum = 0;
        for (int i = 0; i < count; i++) {
            ratioSum += delegate.getAspectRatio(i);
            // A row at height h needs width h times the sum of its ratios, so its height is
            // contentWidth divided by that sum. For example, width 1000 with ratios 1.5 and 1.0
            // gives 400. Adding items only lowers it.
            double rowHeight = contentWidth / ratioSum;
            boolean full = rowHeight <= maxRowHeight;
            // If the row is still too tall, keep adding items, except that the last item closes
            // the row anyway at maxRowHeight.
            if (!full && i < count - 1) continue;
            int height = full ? (int) Math.round(rowHeight) : maxRowHeight;
            int left = 0;
            for (int j = rowStart; j <= i; j++) {
                int width = (int) Math.round(delegate.getAspectRatio(j) * (full ? rowHeight : maxRowHeight));
                // The last item of a full row takes the remaining pixels, so rounding never leaves
                // a gap or overflows. If rounded widths sum to 999, the last one absorbs the
                // missing pixel.
                if (full && j == i) width = contentWidth - left;
                lefts[j] = left;
                tops[j] = top;
                widths[j] = width;
                heights[j] = height;
                left += width;
            }
            top += height;
            rowStart = i + 1;
            // The running sum restarts so the next row is measured from its own first item.
            ratioSum = 0;
        }
        contentHeight = top;
    }

    public int getLeft(int position) {
        return lefts[position];
    }

    public int getTop(int position) {
        return tops[position];
    }

    public int getWidth(int position) {
        return widths[position];
    }

    public int getHeight(int position) {
        return heights[position];
    }

    public int getContentHeight() {
        return contentHeight;
    }
}
