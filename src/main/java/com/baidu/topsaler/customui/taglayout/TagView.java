/*
 * A TextView that draws its own rounded frame and carries the from value it was created with;
 * showChecked is the single place that sets its colours and its selected flag, which TagLayout
 * reads to tell a listener the state a tap asks for.
 */
package com.baidu.topsaler.customui.taglayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.baidu.topsaler.customui.taglayout.utils.MeasureUtils;

/**
 * One tag of a TagLayout: its text in a rounded frame, filled while checked, with an optional
 * picture on the right (for example a delete mark).
 */
public class TagView extends AppCompatTextView {

    public interface OnTagClickListener {
        /**
         * from is the value the tag was added with, telling which kind of tag was tapped.
         */
        void onTagClick(int position, String tagName, int from);
    }

    public interface OnTagCheckListener {
        void onTagCheck(int pos, String text, boolean isChecked);
    }

    private static final int NORMAL_COLOR = Color.parseColor("#FF666666");
    private static final int CHECKED_COLOR = Color.parseColor("#FF2E7CF6");

    private final int from;
    /**
     * Each tag owns its drawable, so changing one tag's colours leaves the others alone.
     */
    private final GradientDrawable frame = new GradientDrawable();

    public TagView(Context context, String text, int rightDrawableId, int from) {
        super(context);
        this.from = from;
        int horizontal = (int) MeasureUtils.dpToPx(context, 10);
        int vertical = (int) MeasureUtils.dpToPx(context, 5);
        setPadding(horizontal, vertical, horizontal, vertical);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setText(text);
        frame.setCornerRadius(MeasureUtils.dpToPx(context, 5));
        setBackground(frame);
        // An id of 0 means no right-hand picture.
        if (rightDrawableId != 0) {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, rightDrawableId, 0);
        }
        // Starts unchecked, which also gives the frame its first border and fill.
        showChecked(false);
    }

    public int getFrom() {
        return from;
    }

    void showChecked(boolean checked) {
        int color = checked ? CHECKED_COLOR : NORMAL_COLOR;
        // Unchecked: a 1 dp grey border, white fill and grey text; checked: the checked colour for
        // border and fill, with white text.
        frame.setStroke((int) MeasureUtils.dpToPx(getContext(), 1), color);
        frame.setColor(checked ? CHECKED_COLOR : Color.WHITE);
        setTextColor(checked ? Color.WHITE : color);
        setSelected(checked);
    }
}
