/*
 * Shows a titled tip with a description and a close icon, and reports a tap on close to an
 * optional Delegate. Only the constructor that takes a title and content inflates the layout and
 * wires the close listener. The two XML constructors only store the context.
 */
package com.baidu.newbridge.workbench.communicationmonitor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * @desc 自定义提示
 */
public class CustomTipView extends LinearLayout {

    private Delegate delegate;
    private Context mContext;

    private ImageView mIvClose;

    public CustomTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public CustomTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public CustomTipView(Context context, String title, String content) {
        super(context);
        this.mContext = context;
        // initView must run before setListener, because setListener uses mIvClose and initView is
        // what assigns it.
        initView(title, content);
        setListener();
    }

    private void setListener() {
        mIvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no delegate set, the tap is still recorded for analytics, but nothing here
                // closes the tip.
                if (null != delegate) delegate.onClickCancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initView(String title, String content) {
        View inflate = View.inflate(mContext, R.layout.custom_tip_layout, this);
        ((TextView) inflate.findViewById(R.id.tv_title)).setText(title);
        ((TextView) inflate.findViewById(R.id.tv_desc)).setText(content);
        mIvClose = inflate.findViewById(R.id.iv_close);
    }

    /**
     * Returns this, so the delegate can be set in the same expression that builds the view.
     */
    public CustomTipView setDelegate(Delegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public interface Delegate {

        void onClickCancel();
    }
}
