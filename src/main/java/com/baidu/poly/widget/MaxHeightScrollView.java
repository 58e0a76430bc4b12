/*
 * Clamps a ScrollView's height to fractions of the screen height, read from XML attributes, minus
 * three reserved dimension sizes. A ratio left unset (default -1), or any non-positive ratio, is
 * ignored. When neither ratio applies, measuring is left to ScrollView unchanged.
 */
package com.baidu.poly.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.baidu.poly.R;

public class MaxHeightScrollView extends ScrollView {
    private float maxRatio;
    //此属性期望最小保留高度百分比，实际展示高度会根据内容进行决定，不一定会到达此高度 ，仅是期望高度
    private float minRatio;

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        //最大高度的屏幕比例
        maxRatio = typedArray.getFloat(R.styleable.MaxHeightScrollView_maxHeightRatio, -1);
        //最小高度的屏幕比例
        minRatio = typedArray.getFloat(R.styleable.MaxHeightScrollView_minHeightRatio, -1);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxRatio > 0 || minRatio > 0) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            //先规定scrollView的最大高度
            if (maxRatio > 0) {
                // Example: on a 2000px-tall screen with maxRatio 0.5 and reserved sizes totalling
                // 300px, the height is capped at 700px even if the parent offered more.
                height = (int) Math.min(calcAvailableHeight(maxRatio), height);
            }

            //最小高度在最大高度之后处理，两者冲突时以最小高度为准
            if (minRatio > 0) {
                height = (int) Math.max(calcAvailableHeight(minRatio), height);
            }
            // AT_MOST passes the result as a ceiling, so content shorter than it still measures at
            // its own height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private float calcAvailableHeight(float ratio) {
        Resources resources = getContext().getResources();
        // Uses the full display height, not the parent's size, so the limit is the same wherever
        // the view sits in the layout.
        float availableHeight = resources.getDisplayMetrics().heightPixels * ratio;
        availableHeight -= resources.getDimensionPixelSize(R.dimen.max_height_scroll_reserved_top);
        availableHeight -= resources.getDimensionPixelSize(R.dimen.max_height_scroll_reserved_middle);
        availableHeight -= resources.getDimensionPixelSize(R.dimen.max_height_scroll_reserved_bottom);
        return availableHeight;
    }

}
