/*
 * A share panel view that inflates its layout into itself and turns taps on two rows into Delegate
 * calls: the friend chat row calls onWxSessionClick and the moments row calls onWxMomentsClick.
 * Every constructor stores the context and runs initView, so the listeners exist however the view
 * is created. The delegate is read only at click time, so it can be set after construction; with
 * none set, a tap only reaches the click tracker. ArticleShareFragment sets a delegate and then
 * places the view in a popup.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.newbridge.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 分享弹框
 */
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
        // Passing this as the root attaches the inflated rows to this LinearLayout, so rootView is
        // this view and the lookups search its children.
        View rootView = View.inflate(mContext, R.layout.view_share_to_other_app, this);
        LinearLayout wxSessionShareLayout = rootView.findViewById(R.id.wx_session_share_layout);
        wxSessionShareLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check lets the panel be shown before setDelegate is called without
                // failing on a tap.
                if (delegate != null) {
                    delegate.onWxSessionClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        LinearLayout wxMomentsShareLayout = rootView.findViewById(R.id.wx_moments_share_layout);
        wxMomentsShareLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delegate != null) {
                    delegate.onWxMomentsClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Callbacks for the two share rows; each fires once per tap, on the thread that handles the
     * click.
     */
    public interface Delegate {
        void onWxSessionClick();

        void onWxMomentsClick();
    }

    /**
     * Returns this view so creation and setDelegate can be chained; a later call replaces the
     * earlier delegate.
     */
    public ShareToOtherAppView setDelegate(Delegate delegate) {
        this.delegate = delegate;
        return this;
    }
}
