/*
 * Share sheet content view that inflates its own layout into itself and turns taps on its two
 * WeChat rows into calls on a single Delegate. All three constructors store the context and build
 * the view the same way, so it can be created from code or from XML. The host sets the delegate
 * through a chaining setter; until then taps are only tracked.
 */
package com.baidu.newbridge.mine.collect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.newbridge.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class ShareToOtherAppView extends LinearLayout {
    private Context mContext;

    private Delegate delegate;

    public ShareToOtherAppView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ShareToOtherAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public ShareToOtherAppView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Attaches the inflated layout to this view, so the returned view is this one and the
        // lookups search its children.
        View view = View.inflate(mContext, R.layout.view_collect_share_to_other_app, this);
        LinearLayout wxAppItem = (LinearLayout) view.findViewById(R.id.wxSessionLayout);
        wxAppItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null check lets the view exist and be tapped before any delegate is set.
                if (delegate != null) {
                    delegate.onWxSessionClick();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });
        LinearLayout dspAppItem = (LinearLayout) view.findViewById(R.id.wxMomentsLayout);
        dspAppItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onWxMomentsClick();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });

    }

    /**
     * Returns this so creation and wiring can be chained.
     */
    public ShareToOtherAppView setDelegate(Delegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public interface Delegate {
        /**
         * 微信好友点击
         */
        void onWxSessionClick();

        /**
         * 微信朋友圈点击
         */
        void onWxMomentsClick();
    }
}
