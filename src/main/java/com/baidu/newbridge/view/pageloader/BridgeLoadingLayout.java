/*
 * Header or footer for pull-to-refresh that shows a Lottie animation while pulling and refreshing,
 * then swaps it for a completion row of icon and text that slides up into place. The base layout
 * drives it through onPull, pullToRefresh, refreshing, resetRefreshComplete and reset.
 * setCompleteText must run before resetRefreshComplete or a fake refreshing pass, because both
 * read the icon and text visibility to decide whether the completion row appears. Setting
 * fakeLoading makes the next refreshing call skip the animation and show the completion row at
 * once, then clears the flag.
 */
package com.baidu.newbridge.view.pageloader;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.newbridge.view.pulltorefresh.CustomLayout;
import com.baidu.newbridge.R;

/**
 * 下拉刷新加载layout
 *
 */
public class BridgeLoadingLayout extends CustomLayout {


    private TextView mTvComplete;
    private ImageView mIvComplete;
    private LottieAnimationView mLottie;
    private LinearLayout mLayoutComplete;
    private boolean fakeLoading = false;//是否假加载
    private boolean mPullDown = true;//向下刷新

    public BridgeLoadingLayout(Context context) {
        super(context);
        initView(context);
    }

    public BridgeLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BridgeLoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public BridgeLoadingLayout(Context context, boolean pullDown) {
        super(context);
        // Set before initView, which reads it; the other constructors keep the default true.
        mPullDown = pullDown;
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.base_layout_refresh_load, this);
        mLottie = view.findViewById(R.id.lottie_refresh_list);
        // Pull-down uses the animation set in the layout; pull-up replaces it with a separate
        // asset.
        if (!mPullDown) {
            mLottie.setAnimation("lottie/lottie_loading_list_pull_up_data.json");
        }
        mLayoutComplete = view.findViewById(R.id.base_refresh_complete_layout);
        mIvComplete = view.findViewById(R.id.base_refresh_complete_img);
        mTvComplete = view.findViewById(R.id.base_refresh_complete_text);
        // Starts with the animation shown and the completion row hidden.
        mLottie.setVisibility(VISIBLE);
        mLayoutComplete.setVisibility(GONE);
    }

    public void setCompleteText(String text, boolean showImg) {
        if (TextUtils.isEmpty(
                text)) {
            // Both INVISIBLE is the marker that resetRefreshComplete and refreshing check to keep
            // the completion row GONE; setCompleteText("", true) hides the row.
            mIvComplete.setVisibility(INVISIBLE);
            mTvComplete.setVisibility(INVISIBLE);
        } else {
            if (showImg) {
                mIvComplete.setVisibility(
                        VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so text without an icon still counts as content and
                // the row is shown.
                mIvComplete.setVisibility(
                        GONE);
            }
            mTvComplete.setVisibility(VISIBLE);
            mTvComplete.setText(
                    text);
        }
    }

    /**
     * Same rules as the String overload, for styled text.
     */
    public void setCompleteText(CharSequence text, boolean showImg) {
        if (TextUtils.isEmpty(
                text)) {
            mIvComplete.setVisibility(INVISIBLE);
            mTvComplete.setVisibility(INVISIBLE);
        } else {
            if (showImg) {
                mIvComplete.setVisibility(
                        VISIBLE);
            } else {
                mIvComplete.setVisibility(
                        GONE);
            }
            mTvComplete.setVisibility(VISIBLE);
            mTvComplete.setText(
                    text);
        }
    }

    @Override
    public void onPull(float scale) {
        // Cancelling and rewinding holds the animation on its first frame while the user drags.
        mLottie.cancelAnimation();
        mLottie.setProgress(0f);
        mLottie.setVisibility(VISIBLE);
        mLayoutComplete.setVisibility(GONE);
    }

    @Override
    public void releaseToRefresh() {
    }

    @Override
    public void pullToRefresh() {
        mLottie.cancelAnimation();
        mLottie.setProgress(0f);
        mLottie.setVisibility(VISIBLE);
        mLayoutComplete.setVisibility(GONE);
    }

    @Override
    public void refreshing() {
        if (!fakeLoading) {
            mLottie.setVisibility(VISIBLE);
            mLottie.playAnimation();
            mLottie.setProgress(0f);
            mLayoutComplete.setVisibility(GONE);
        } else {
            // Fake path: hides the animation and shows the completion row at once, as
            // resetRefreshComplete does.
            mLottie.cancelAnimation();
            mLottie.setProgress(0f);
            mLottie.setVisibility(GONE);
            if (mIvComplete.getVisibility() == View.INVISIBLE && mTvComplete.getVisibility() == View.INVISIBLE) {
                mLayoutComplete.setVisibility(GONE);
            } else {
                mLayoutComplete.setVisibility(VISIBLE);
                appearFromBottom(mLayoutComplete);
            }
            // Clears the flag so only one refreshing pass is faked.
            fakeLoading = false;
        }
    }

    @Override
    public void resetRefreshComplete() {
        mLottie.cancelAnimation();
        mLottie.setProgress(0f);
        mLottie.setVisibility(GONE);
        // Shows the row only if setCompleteText left the icon or the text visible.
        if (mIvComplete.getVisibility() == View.INVISIBLE && mTvComplete.getVisibility() == View.INVISIBLE) {
            mLayoutComplete.setVisibility(GONE);
        } else {
            mLayoutComplete.setVisibility(VISIBLE);
            appearFromBottom(mLayoutComplete);
        }
    }

    @Override
    public void reset() {
        // Between setFakeLoading(true) and the next refreshing call, reset leaves the views alone.
        if (!fakeLoading) {
            mLottie.cancelAnimation();
            mLottie.setProgress(0f);
            mLottie.setVisibility(VISIBLE);
            mLayoutComplete.setVisibility(GONE);
        }
    }

    public boolean isFakeLoading() {
        return fakeLoading;
    }

    public void setFakeLoading(boolean fakeLoading) {
        this.fakeLoading = fakeLoading;
    }

    /**
     * 从下至上出现效果
     */
    private void appearFromBottom(View view) {
        ObjectAnimator animator = new ObjectAnimator();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "translationX", 0f, 0f);
        // The row slides up from 200 px below its place to rest over 200 ms.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "translationY", 200f, 0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator1, animator2);
        set.setDuration(200);
        set.start();
    }
}
