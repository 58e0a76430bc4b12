/*
 * Builds a thin divider for LabelView that is never clickable, because its tag is -1.
 */
package com.baidu.newbridge.mine.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.newbridge.utils.DisplayUtil;
import com.baidu.newbridge2019.R;

/**
 * 标签窄线条，宽度为屏幕减去margin
 */

public class LabelThinLineView implements BaseLabelView {

    private Context context;

    public LabelThinLineView(Context context) {
        this.context = context;
    }

    @Override
    public View getLabelView() {
        // A new View is made each call, 0.3 dp high, full parent width minus 17 dp on each side;
        // its LinearLayout params suit the vertical LabelView.
        View view = new View(context);
        int height = DisplayUtil.dp2px(context, 0.3f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        layoutParams.leftMargin = DisplayUtil.dp2px(context, 17);
        layoutParams.rightMargin = DisplayUtil.dp2px(context, 17);
        view.setLayoutParams(layoutParams);
        view.setBackgroundResource(R.color.line);
        return view;
    }

    @Override
    public int getViewTag() {
        return -1;
    }
}
