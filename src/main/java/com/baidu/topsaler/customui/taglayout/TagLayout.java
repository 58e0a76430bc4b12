/*
 * Measures the children once to find where rows break and the total height, then lays them out by
 * the same rule: a child that would pass the right edge starts a new row, unless it is first in
 * its row. The spacing field serves both as the gap between tags and as the gap between rows. Each
 * tag's click handler reads its position at tap time and only reports it; the check state changes
 * only through setCheckTag.
 */
package com.baidu.topsaler.customui.taglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.topsaler.customui.taglayout.utils.MeasureUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Tags laid out in rows that wrap at the layout's width. A tap on a tag reaches the click listener
 * and the check listener; setCheckTag marks which tags show as checked. An edit view, when one is
 * added, stays the last child.
 */
public class TagLayout extends ViewGroup {

    /**
     * 8 dp in pixels, for example 16 at density 2.
     */
    private final int spacing;
    private TagView.OnTagClickListener tagClickListener;
    private TagView.OnTagCheckListener tagCheckListener;
    private TagEditViewInterface editTagView;
    private int fitTagNum = -1;
    private int availableWidth;

    public TagLayout(Context context) {
        this(context, null);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) MeasureUtils.dpToPx(context, 8);
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        tagClickListener = listener;
    }

    public void setTagCheckListener(TagView.OnTagCheckListener listener) {
        tagCheckListener = listener;
    }

    public void addTag(String text, int rightDrawableId, int from) {
        // When the edit view is set and is a View, new tags go just before the last child, which
        // keeps the input field at the end; this relies on the edit view having been added with
        // addEditTagView.
        insertTag(text, rightDrawableId, from, editTagView instanceof View ? getChildCount() - 1 : getChildCount());
    }

    public void addTag(String text, int rightDrawableId, int from, int index) {
        insertTag(text, rightDrawableId, from, index);
    }

    public void insertTag(String text, int rightDrawableId, int from, int index) {
        final TagView tagView = new TagView(getContext(), text, rightDrawableId, from);
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up on every tap, so the position stays right after tags are inserted or
                // removed before this one; it counts every child, the edit view included.
                int position = indexOfChild(v);
                String tagText = tagView.getText().toString();
                if (tagClickListener != null) {
                    tagClickListener.onTagClick(position, tagText, tagView.getFrom());
                }
                if (tagCheckListener != null) {
                    // Sends the state the tap asks for, the opposite of the current one, without
                    // changing it; the listener must call setCheckTag to show it.
                    tagCheckListener.onTagCheck(position, tagText, !tagView.isSelected());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Out-of-range indexes are clamped: with 4 children, -3 inserts at 0 and 99 appends at 4.
        addView(tagView, Math.max(0, Math.min(index, getChildCount())));
    }

    public void removeTag(int position) {
        // Only tags can be removed this way; an out-of-range position or the edit view's position
        // is ignored.
        if (position >= 0 && position < getChildCount() && getChildAt(position) instanceof TagView) {
            removeViewAt(position);
        }
    }

    /**
     * Shows the tags at these positions as checked and every other tag as not checked.
     */
    public void setCheckTag(int... positions) {
        // Positions are child indexes; an empty list unchecks every tag, and duplicates or
        // positions that are not tags have no effect.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TagView) {
                boolean checked = false;
                for (int position : positions) {
                    checked |= position == i;
                }
                ((TagView) child).showChecked(checked);
            }
        }
    }

    public int getFitTagNum() {
        return fitTagNum;
    }

    /**
     * The space between two tags of a row, in pixels.
     */
    public int getHorizontalInterval() {
        return spacing;
    }

    /**
     * The width a row offers its tags: the width being measured, less the padding.
     */
    public int getAvailableWidth() {
        return availableWidth;
    }

    public void setEditTagView(TagEditViewInterface editTagView) {
        this.editTagView = editTagView;
    }

    public void addEditTagView(View editView) {
        addView(editView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In exact or at-most modes the row limit is the given width less padding; in unspecified
        // mode nothing wraps and all tags sit on one row.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        availableWidth = maxWidth;
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // Trace with 300 px rows, 16 px spacing and tags 120, 120 and 100 wide: x becomes 136,
            // then 272, and the third tag would end at 372, so it opens a second row. A tag wider
            // than the row never wraps while first in its row, and keeps that row to itself.
            if (bounded && x > 0 && x + w > maxWidth) {
                height += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            x += w + spacing;
            // The trailing gap is taken off, so widest is the right end of the longest row.
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        int width = bounded ? MeasureSpec.getSize(widthMeasureSpec) : widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same break rule as in onMeasure, now against the laid-out right edge, so the rows
            // match the measured height when the layout gets its measured width.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
