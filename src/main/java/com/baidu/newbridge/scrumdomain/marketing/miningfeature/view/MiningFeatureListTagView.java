/*
 * Single-line tag label: both constructors inflate mining_feature_list_tag_view into this layout
 * and keep its text view, which setTagInfo fills.
 */
package com.baidu.newbridge.scrumdomain.marketing.miningfeature.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.R;

public class MiningFeatureListTagView extends LinearLayout {
    Context mContext;

    TextView tvTag;

    public MiningFeatureListTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    public MiningFeatureListTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    /**
     * Inflating with attachToRoot true adds the layout's views as children of this view, so
     * findViewById can reach the tag text right afterwards.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.mining_feature_list_tag_view, this, true);
        tvTag = findViewById(R.id.tv_tag_info);
    }

    public void setTagInfo(String content) {
        tvTag.setText(content);
    }
}
