/*
 * Supplies the header view that a pull-to-refresh container shows above its content, built from an
 * inflated layout with an image and a status label. The container reads the view and its height,
 * then calls onPulldown while the user drags and onRefresh once a refresh begins. Each call
 * rewrites the label text and, if an animation drawable is present, swaps it in or out. The three
 * label strings start from string resources, and the setters can replace them.
 */
package com.baidu.hybrid.pulltorefresh.impl;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.hybrid.R;
import com.baidu.hybrid.pulltorefresh.PulldownViewProvider;

/**
 * 提供熊爪子形状的默认下拉提供者
 */
public class BearAnimationPulldownViewProvider implements PulldownViewProvider {

    private View mVRefreshView;
    private TextView mTVRefresh;
    private ImageView mIVBear;

    private AnimationDrawable bearAnimDrawable;
    private Drawable bearDrawable;


    private String mStateTextPullDown;
    private String mStateTextRelease;
    private String mStateTextRefreshing;

    private Context mContext;

    public BearAnimationPulldownViewProvider(Context context) {
        this.mContext = context;
        initView();
        initAnimation();
        mStateTextPullDown = mContext.getString(R.string.component_ptr_pulldown_label_pull_to_refresh);
        mStateTextRelease = mContext.getString(R.string.component_ptr_pulldown_label_release_for_refresh2);
        mStateTextRefreshing = mContext.getString(R.string.component_ptr_pulldown_label_refreshing2);
    }

    private void initView() {
        // Inflating with a null parent leaves the root without layout params until it is added to
        // a container, so height lookups must allow for null params.
        mVRefreshView = LayoutInflater.from(mContext).inflate(R.layout.component_ptr_pulldown_bearanim, null);
        mIVBear = (ImageView) mVRefreshView.findViewById(R.id.component_imageview);
        mTVRefresh = (TextView) mVRefreshView.findViewById(R.id.component_textview_pulltorefresh_status);

        mIVBear.setImageDrawable(bearDrawable);
        // With no static drawable the image is GONE and only the label shows.
        mIVBear.setVisibility(bearDrawable == null ? View.GONE : View.VISIBLE);
    }

    private void initAnimation() {
    }

    @Override
    public View getPulldownView() {
        return mVRefreshView;
    }

    @Override
    public int getPulldownViewHeight() {
        // Reads the image's params, not the root's. A height of MATCH_PARENT or WRAP_CONTENT is
        // negative and falls back to 56dp, e.g. 168px at density 3.0.
        ViewGroup.LayoutParams lp = mIVBear.getLayoutParams();
        return lp != null ? (lp.height > 0 ? lp.height : dip2px(mContext, 56)) : dip2px(mContext, 56);
    }

    @Override
    public void onPulldown(boolean canRefresh, int pullDistance) {
        if (canRefresh) {
            // The isRunning checks mean the drawable is swapped in and started once when the pull
            // crosses into the refresh zone, not on every drag event. It is stopped once when the
            // pull leaves that zone.
            if (bearAnimDrawable != null && !bearAnimDrawable.isRunning()) {
                mIVBear.setImageDrawable(bearAnimDrawable);
                bearAnimDrawable.start();
            }
            mTVRefresh.setText(mStateTextRelease);
        } else {
            if (bearAnimDrawable != null && bearAnimDrawable.isRunning()) {
                mIVBear.setImageDrawable(bearDrawable);
                bearAnimDrawable.stop();
            }
            mTVRefresh.setText(mStateTextPullDown);
        }
    }

    @Override
    public void onRefresh() {
        mTVRefresh.setText(mStateTextRefreshing);
    }

    @Override
    public void setLastUpdateTime(Long time) {

    }

    @Override
    public void setStateTextPullDown(String text) {
        // Setters only store the text; the label changes at the next onPulldown or onRefresh call.
        this.mStateTextPullDown = text;
    }

    @Override
    public void setStateTextRelease(String text) {
        this.mStateTextRelease = text;
    }

    @Override
    public void setStateTextRefreshing(String text) {
        this.mStateTextRefreshing = text;
    }

    @Override
    public String getStateTextPullDown() {
        return mStateTextPullDown;
    }

    @Override
    public String getStateTextRelease() {
        return mStateTextRelease;
    }

    @Override
    public String getStateTextRefreshing() {
        return mStateTextRefreshing;
    }

    private static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel, so a product of 72.8 becomes
        // 73 instead of 72.
        return (int) (dpValue * scale + 0.5f);
    }
}
