/*
 * GridView whose height spec is replaced during measuring, so its parent lays it out at full
 * content height while the width spec is passed on unchanged.
 */
package com.baidu.topsaler.customui.formmanager.view.subview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class DynamicGridView extends GridView {
    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public DynamicGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Integer.MAX_VALUE >> 2 is used because a measure spec keeps its mode in the top two bits, so
     * the size must fit in the remaining 30 bits.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // 以最大可用高度 AT_MOST 测量，使所有条目完全展开
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
