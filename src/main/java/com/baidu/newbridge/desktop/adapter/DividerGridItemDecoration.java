/*
 * Draws grid dividers for a RecyclerView and reserves the space they need. getItemOffsets asks
 * isLastRow and isLastColumn, which both use the span count and the adapter's item count, whether
 * an item gets a right gap, a bottom gap or both. Each gap is as wide or as tall as the divider
 * drawable's intrinsic size. onDraw then paints one bar below and one bar to the right of every
 * visible child. The single drawable is moved with setBounds and drawn once for each bar.
 */
package com.baidu.newbridge.desktop.adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class DividerGridItemDecoration extends
        RecyclerView.ItemDecoration {
    /**
     * Sets both the gap sizes and the bar thickness: its intrinsic width gives the right gaps and
     * vertical bars, and its intrinsic height gives the bottom gaps and horizontal bars.
     */
    private Drawable mDivider;

    public DividerGridItemDecoration(Drawable divider) {
        mDivider = divider;
    }

    /**
     * Runs before the item views are drawn, so the bars sit beneath the items. It paints both bars
     * for every visible child without checking for the last row or column.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }

    /**
     * Returns -1 for any layout manager other than GridLayoutManager or
     * StaggeredGridLayoutManager. The last-row and last-column checks then never use it, because
     * their modulo branches run only for those two managers.
     */
    private int getSpanCount(RecyclerView parent) {
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            //分割线尺寸
            final int left = child.getLeft() - params.leftMargin;
            // Reaches past the right margin by the divider width, so the horizontal bar also fills
            // the corner where it meets the vertical bar on the right.
            final int right = child.getRight() + params.rightMargin + mDivider.getIntrinsicWidth();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * Draws a bar in each child's right gap, covering the child's height plus its top and bottom
     * margins.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;

            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * Decides whether pos ends a column, so that no right gap is reserved for it. With span 3 in a
     * grid, positions 2, 5 and 8 qualify because (pos + 1) % 3 == 0.
     */
    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if ((pos + 1) % spanCount == 0) {//如果是最后一列，则不需要绘制右边
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0) {//如果是最后一列，则不需要绘制右边
                    return true;
                }
            } else {
                // In a horizontal staggered grid, rows and columns swap roles. The count is
                // rounded down to a multiple of span, and positions at or past it count as the
                // last column: 7 items with span 3 give 6, so only position 6 qualifies.
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount)//如果是最后一列，则不需要绘制右边
                    return true;
            }
        }
        return false;
    }


    private boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Rounds the item count down to a multiple of spanCount, and positions at or beyond it
            // count as the last row. For 7 items with span 3, 7 - 1 = 6, so position 6 qualifies
            // and positions 0 to 5 do not.
            childCount = childCount - childCount % spanCount;
            if (pos >= childCount)//如果是最后一行，则不需要绘制底部
                return true;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // For staggered grids this mirrors isLastColumn: a vertical grid rounds the count
            // down, and a horizontal grid uses (pos + 1) % spanCount.
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            // StaggeredGridLayoutManager 且纵向滚动
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - childCount % spanCount;
                //如果是最后一行，则不需要绘制底部
                if (pos >= childCount)
                    return true;
            } else {
                // StaggeredGridLayoutManager 且横向滚动
                if ((pos + 1) % spanCount == 0) {
                    //如果是最后一行，则不需要绘制底部
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses the adapter's total item count rather than the visible children, together with the
     * view's layout position, so each decision depends on the item's place in the whole list.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        int childCount = parent.getAdapter().getItemCount();
        int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (isLastRow(parent, pos, spanCount, childCount))//如果是最后一行，则不需要绘制底部
        {
            // Last row: only a right gap. This case is checked first, so an item in both the last
            // row and the last column still gets a right gap.
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        } else if (isLastColumn(parent, pos, spanCount, childCount))//如果是最后一列，则不需要绘制右边
        {
            // Last column but not last row: only a bottom gap.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), mDivider.getIntrinsicHeight());
        }
    }
}
