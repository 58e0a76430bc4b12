/*
 * Supplies an 8 dp high, full-width section separator in the background color for LabelView; it
 * returns -1 as its tag, so LabelView leaves it unclickable.
 */
package com.baidu.newbridge.mine.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.newbridge.utils.DisplayUtil;
import com.baidu.newbridge2019.R;

/**
 * 标签宽线条，宽度全屏
 */

public class LabelWideLineView implements BaseLabelView {

    private Context context;

    @Override
    public View getLabelView() {
        // Each call creates a fresh view.
        View view = new View(context);
        int height = DisplayUtil.dp2px(context, 8);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        view.setBackgroundResource(R.color.background);
        return view;
    }

    @Override
    public int getViewTag() {
        return -1;
    }
}
