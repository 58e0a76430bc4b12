/*
 * Lays out a three-column RecyclerView grid of seven 50-pixel cells in a 300 by 600 frame, with
 * DividerGridItemDecoration over a 4 by 2 drawable. It then reads the offsets the layout manager
 * recorded for the first cell.
 */
package com.baidu.newbridge.desktop.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** A grid with the divider decoration leaves the divider's width and height beside each cell. */
@RunWith(RobolectricTestRunner.class)
public class DividerGridItemDecorationTest {

    @Test
    public void gridCellsGetTheDividersSpace() {
        GradientDrawable divider = new GradientDrawable();
        // The drawable's intrinsic width 4 and height 2 are the sizes the decoration is expected
        // to leave at the right and bottom of a cell.
        divider.setSize(4, 2);
        RecyclerView grid = new RecyclerView(RuntimeEnvironment.getApplication());
        GridLayoutManager layout = new GridLayoutManager(RuntimeEnvironment.getApplication(), 3);
        grid.setLayoutManager(layout);
        grid.addItemDecoration(new DividerGridItemDecoration(divider));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View cell = new View(parent.getContext());
                cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // Seven cells in three columns fill rows of 3, 3 and 1, so the first cell is
                // neither in the last column nor in the last row.
                return 7;
            }
        });

        // Measuring and laying out by hand gives the grid its 300 by 600 size without a window,
        // and item offsets are recorded during that layout.
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, 600);
        // Drawing on a bare canvas also runs the decoration's drawing pass.
        grid.draw(new android.graphics.Canvas());

        // The first cell, at row 0 and column 0, has cells both to its right and below, so both
        // offsets apply to it.
        View first = grid.getChildAt(0);
        assertEquals(4, layout.getRightDecorationWidth(first));
        assertEquals(2, layout.getBottomDecorationHeight(first));
    }
}
