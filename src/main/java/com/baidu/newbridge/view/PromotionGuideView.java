/*
 * Inflates a promotion guide layout into this LinearLayout and forwards its two tap targets, the
 * close image and the bottom row, to a Delegate as onClickCancel and onClickUrl. The views and
 * listeners are built by the single-argument constructor, which calls initView before setListener
 * because the listeners attach to views found there. Taps with no delegate set are only reported
 * to the analytics helper.
 */
package com.baidu.newbridge.view;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.utils.ScreenUtil;
import com.baidu.speech.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class PromotionGuideView extends LinearLayout {
    private TextView mTvDetail;
    private LinearLayout mLayoutOuter;
    private ImageView mIvClose;
    private LinearLayout mLayoutBottom;
    private Context mContext;
    /**
     * Read at tap time, so it can be set any time after construction.
     */
    private Delegate mDelegate;

    public PromotionGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public PromotionGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public PromotionGuideView(Context context) {
        super(context);
        mContext = context;
        initView();
        setListener();
    }

    private void setListener() {
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegate != null) {
                    mDelegate.onClickCancel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mLayoutBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegate != null) {
                    mDelegate.onClickUrl();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initView() {
        // Passing this as the root attaches the inflated content to this layout, so the ids below
        // are found inside it.
        View view = View.inflate(mContext, 2131493804,this);
        mLayoutOuter = (LinearLayout) view.findViewById(R.id.layout_outer);
        LayoutParams layoutParams = (LayoutParams) mLayoutOuter.getLayoutParams();
        // The outer layout is offset left by a third of the screen width and down by 84dp; a
        // screen width of 1080 gives a left margin of 360.
        layoutParams.setMargins(ScreenUtil.getScreenWidth()/3, ScreenUtil.dip2px(mContext,84),0,0);
        mIvClose = (ImageView) view.findViewById(R.id.iv_close);
        mLayoutBottom = (LinearLayout) view.findViewById(R.id.layout_bottom);
        mTvDetail = (TextView) view.findViewById(R.id.tv_detail);

        // Makes link spans in the detail text respond to taps.
        mTvDetail.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public PromotionGuideView setDelegate(Delegate delegate) {
        this.mDelegate = delegate;
        return this;
    }

    /**
     * Receives the close tap as onClickCancel and the bottom-row tap as onClickUrl.
     */
    public interface Delegate {
        void onClickCancel();
        void onClickUrl();
    }
}
