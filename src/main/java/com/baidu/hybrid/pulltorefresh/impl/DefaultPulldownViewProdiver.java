/*
 * Supplies a classic header for a pull-to-refresh container: an arrow that flips when the pull
 * crosses the refresh threshold, a progress bar during refresh, a status label and an optional
 * last-update time. onPulldown shows the arrow and hides the progress bar, and onRefresh does the
 * reverse, so the two callbacks toggle the same views between a pulling and a refreshing layout.
 * setLastUpdateTime stores the time that onPulldown later uses to decide whether the time row is
 * visible. Label texts come from string resources and can be replaced through the setters.
 */
package com.baidu.hybrid.pulltorefresh.impl;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.hybrid.R;
import com.baidu.hybrid.pulltorefresh.PulldownViewProvider;

public class DefaultPulldownViewProdiver implements PulldownViewProvider {

    private View mVRefreshView;
    private ImageView mIVRefreshArrow;
    private TextView mTVRefresh;
    private ProgressBar mPBRefresh;
    private TextView mTVRefreshLastUpdateTime;

    /**
     * Null means no update time is known, and onPulldown then hides the time row.
     */
    private Long mLastUpdateTime = null;

    private Animation mFlipAnimation;
    private Animation mReverseFlipAnimation;

    private Context mContext;

    private String mStateTextPullDown;
    private String mStateTextRelease;
    private String mStateTextRefreshing;
    private String mStateTextLastUpdated;

    public DefaultPulldownViewProdiver(Context context) {
        this.mContext = context;
        initView();
        initAnimation();
        mStateTextPullDown = mContext.getString(R.string.component_ptr_pulldown_label_pull_to_refresh);
        mStateTextRelease = mContext.getString(R.string.component_ptr_pulldown_label_release_for_refresh2);
        mStateTextRefreshing = mContext.getString(R.string.component_ptr_pulldown_label_refreshing2);
        mStateTextLastUpdated = mContext.getString(R.string.component_ptr_pulldown_label_lastupdate);
    }

    private void initView() {
        // A null parent means the root has no layout params until it is attached, which is why the
        // height getter checks for null.
        mVRefreshView = LayoutInflater.from(mContext).inflate(R.layout.component_ptr_pulldown_default, null);
        mIVRefreshArrow = (ImageView) mVRefreshView.findViewById(R.id.component_imageview);
        mIVRefreshArrow.setImageResource(R.drawable.component_ptr_pulldown_default_arrow);

        mPBRefresh = (ProgressBar) mVRefreshView.findViewById(R.id.component_progressbar);
        mTVRefresh = (TextView) mVRefreshView.findViewById(R.id.component_textview_pulltorefresh_status);
        mTVRefreshLastUpdateTime = (TextView) mVRefreshView.findViewById(R.id.component_textview_pulltorefresh_time);
    }

    private void initAnimation() {
        //arrow animation
        mFlipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(250);
        mFlipAnimation.setFillAfter(true);

        // Mirrors the flip, taking the arrow from -180 back to 0 when the pull falls back under
        // the threshold.
        mReverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
        mReverseFlipAnimation.setDuration(250);
        mReverseFlipAnimation.setFillAfter(true);
    }

    public View getPulldownView() {
        return mVRefreshView;
    }

    public int getPulldownViewHeight() {
        ViewGroup.LayoutParams lp = mVRefreshView.getLayoutParams();
        // Uses the root's params and falls back to 60dp when they are absent or the height is
        // MATCH_PARENT or WRAP_CONTENT (both negative). At density 2.625 the fallback is
        // 157.5+0.5, which gives 158px.
        return lp != null ? (lp.height > 0 ? lp.height : dip2px(mContext, 60)) : dip2px(mContext, 60);
    }

    public void onPulldown(boolean canRefresh, int distance) {
        // Restores the pulling layout and undoes what onRefresh hid, so a new drag after a refresh
        // shows the arrow again.
        mIVRefreshArrow.setVisibility(View.VISIBLE);
        mPBRefresh.setVisibility(View.GONE);
        if (mLastUpdateTime != null) {
            mTVRefreshLastUpdateTime.setVisibility(View.VISIBLE);
        } else {
            mTVRefreshLastUpdateTime.setVisibility(View.GONE);
        }
        if (canRefresh) {
            mTVRefresh.setText(mStateTextRelease);
            // clearAnimation drops any rotation still running or held by fillAfter before the new
            // one starts from its own start angle.
            mIVRefreshArrow.clearAnimation();
            mIVRefreshArrow.startAnimation(mFlipAnimation);
        } else {
            mTVRefresh.setText(mStateTextPullDown);
            mIVRefreshArrow.clearAnimation();
            mIVRefreshArrow.startAnimation(mReverseFlipAnimation);
        }
    }

    public void onRefresh() {
        // Clearing first removes the held rotation, so the arrow is upright when onPulldown shows
        // it again.
        mIVRefreshArrow.clearAnimation();
        mTVRefreshLastUpdateTime.setVisibility(View.GONE);
        mIVRefreshArrow.setVisibility(View.GONE);

        mPBRefresh.setVisibility(View.VISIBLE);
        mTVRefresh.setText(mStateTextRefreshing);
    }

    public void setLastUpdateTime(Long time) {
        this.mLastUpdateTime = time;
        if (time != null) {
            CharSequence timeText;
            // 如果是今天的更新，则只显示小时，分钟
            if (DateUtils.isToday(time)) {
                timeText = DateFormat.format("kk:mm", time);
            } else {
                timeText = DateFormat.format("yyyy:MM:dd kk:mm", time);
            }
            mTVRefreshLastUpdateTime.setText(mStateTextLastUpdated + timeText);
        } else {
            // With null the text is cleared, and onPulldown hides the row.
            mTVRefreshLastUpdateTime.setText("");
        }
    }

    /**
     * Stored only; the label picks it up at the next onPulldown or onRefresh.
     */
    public void setStateTextPullDown(String text) {
        this.mStateTextPullDown = text;
    }

    public void setStateTextRelease(String text) {
        this.mStateTextRelease = text;
    }

    public void setStateTextRefreshing(String text) {
        this.mStateTextRefreshing = text;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public String getStateTextPullDown() {
        return mStateTextPullDown;
    }

    public String getStateTextRelease() {
        return mStateTextRelease;
    }

    public String getStateTextRefreshing() {
        return mStateTextRefreshing;
    }
}
