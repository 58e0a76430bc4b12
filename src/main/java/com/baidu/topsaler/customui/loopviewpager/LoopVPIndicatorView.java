/*
 * Draws a centred horizontal row of dot images, one per indicator. The dot at the selected
 * position gets the selected drawable and every other dot gets the normal one. Count, drawables
 * and starting position come from XML attributes, and the dots are built once during construction.
 * setSelectPosition later swaps backgrounds without adding or removing views.
 */
package com.baidu.topsaler.customui.loopviewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.topsaler.customui.R;

/**
 * 简单的基于{@link LoopViewPager}的可选择小圆点指示器
 *
 */
public class LoopVPIndicatorView extends LinearLayout {
    /**
     * Number of dots, read only from XML. Without attributes it stays 0 and no dots are built.
     */
    private int mCount;
    private int normalResId;
    private int selectedResId;
    // 当前选中的position
    private int selectPosition;

    public LoopVPIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LoopVPIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CG);
            mCount = a.getInt(R.styleable.CG_indicatorCount, 0);
            normalResId = a.getResourceId(R.styleable.CG_indicatorNormal, R.drawable.fKk);
            selectedResId = a.getResourceId(R.styleable.CG_indicatorSelected, R.drawable.fKj);
            selectPosition = a.getInt(R.styleable.CG_indicatorPosition, 0);
            a.recycle();
        }
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        createIndicators();
    }

    private void createIndicators() {
        // Only dots after the first get this left margin, so n dots have n-1 gaps.
        int margin = (int) getResources().getDimension(R.dimen.middle);
        for (int i = 0; i < mCount; i++) {
            ImageView imgIndicator = new ImageView(getContext());
            imgIndicator.setBackgroundResource(i == selectPosition ? selectedResId : normalResId);
            LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                params.leftMargin = margin;
            }
            imgIndicator.setLayoutParams(params);
            addView(imgIndicator);
        }
    }

    public void setSelectPosition(int selectPosition) {
        // A position past the last dot is ignored. A negative position is stored and leaves every
        // dot normal.
        if (mCount > 0 && selectPosition > (mCount - 1)) {
            return;
        }

        this.selectPosition = selectPosition;
        // Assumes the first mCount children are the dots built in createIndicators.
        for (int i = 0; i < mCount; i++) {
            getChildAt(i).setBackgroundResource(i == selectPosition ? selectedResId : normalResId);
        }
    }
}
