/*
 * Clickable menu row that fills an inflated layout from a LabelData and reports that data's tag to
 * LabelView as its click identifier. Layout lookups happen once in init; bindData can be called
 * again to refresh the same row.
 */
package com.baidu.newbridge.mine.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.newbridge2019.R;

/**
 * 标签属性控件
 */

public class LabelItemView extends FrameLayout implements BaseLabelView {

    private TextView titleView, badgeView;
    private ImageView arrowView, iconView;
    private LabelData labelData;

    public LabelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LabelItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LabelItemView(Context context, LabelData data) {
        super(context);
        init();
        bindData(data);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_my_item, this, true);
        badgeView = findViewById(R.id.badge_view);
        titleView = findViewById(R.id.main_tv);
        arrowView = findViewById(R.id.arrow_iv);
        iconView = findViewById(R.id.default_icon_iv);
    }

    /**
     * Null data hides the row and keeps the previous labelData; otherwise the row is made visible
     * again before its parts are filled.
     */
    public void bindData(LabelData data) {
        if (data == null) {
            setVisibility(View.GONE);
            return;
        }
        labelData = data;
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        titleView.setText(data.title);
        // A badge of null, empty or "0" is hidden, so a zero count shows nothing.
        if (TextUtils.isEmpty(data.badgeText) || "0".equals(data.badgeText)) {
            badgeView.setVisibility(GONE);
        } else {
            badgeView.setText(String.valueOf(data.badgeText));
            badgeView.setVisibility(VISIBLE);
        }
        // An iconRes of 0 leaves whatever image the view already shows.
        if (data.iconRes != 0) {
            iconView.setImageResource(data.iconRes);
        }
        if (data.showArrow) {
            arrowView.setVisibility(VISIBLE);
        } else {
            arrowView.setVisibility(GONE);
        }
    }

    /**
     * Needs a prior bindData with non-null data, since it reads labelData directly.
     */
    @Override
    public int getViewTag() {
        return labelData.tag;
    }

    public LabelData getLabelData() {
        return labelData;
    }

    @Override
    public View getLabelView() {
        return this;
    }

}
