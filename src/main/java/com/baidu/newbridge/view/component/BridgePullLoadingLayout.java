/*
 * Pull indicator that shows a Lottie animation while the user pulls or a refresh runs, and
 * afterwards a completion row with an icon and text. The pullDown flag chosen in the constructor
 * picks the pull-up animation asset; it must be assigned before initView reads it. The
 * pull-to-refresh callbacks switch between the animation and the completion row, and fakeLoading
 * makes the next refreshing call show the completion row instead of playing, while reset leaves
 * the view untouched as long as the flag stays set. The completion row stays hidden when
 * setCompleteText was last given empty text.
 */
package com.baidu.newbridge.view.component;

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
import com.baidu.newbridge.R;
import com.baidu.newbridge.view.pulltorefresh.CustomLayout;

/**
 * 刷新头、加载底
 */
public class BridgePullLoadingLayout extends CustomLayout {
    /**
     * While true, refreshing shows the completion row instead of animating and reset does nothing;
     * refreshing clears it, so it lasts for one refresh.
     */
    private boolean fakeLoading = false;
    private boolean mPullDown = true;
    private LottieAnimationView mLottie;
    private LinearLayout mLayoutComplete;
    private ImageView mIvComplete;
    private TextView mTvComplete;

    public BridgePullLoadingLayout(Context context, boolean pullDown) {
        super(context);
        this.mPullDown = pullDown;
        initView(context);
    }

    public BridgePullLoadingLayout(Context context) {
        super(context);
        initView(context);
    }

    public BridgePullLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BridgePullLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.pull_loading_layout_lottie, this);
        mLottie = view.findViewById(R.id.ptr_loading_lottie);
        if (!mPullDown) {
            mLottie.setAnimation("lottie/lottie_loading_list_pull_up_data.json");
        }
        mLayoutComplete = view.findViewById(R.id.ptr_loading_complete);
        mIvComplete = view.findViewById(R.id.iv);
        mTvComplete = view.findViewById(R.id.tv);
        // 初始化
        mLottie.setVisibility(VISIBLE);
        mLayoutComplete.setVisibility(GONE);
    }

    /**
     * Empty text makes both icon and text INVISIBLE, which refreshing and resetRefreshComplete
     * read as nothing to show. Otherwise set chooses the icon: for example ("加载失败，请重新加载", false)
     * leaves the icon GONE and shows only the text.
     */
    public void setCompleteText(String text, boolean set) {
        if (TextUtils.isEmpty(text)) {
            mIvComplete.setVisibility(INVISIBLE);
            mTvComplete.setVisibility(INVISIBLE);
        } else {
            if (set) {
                mIvComplete.setVisibility(VISIBLE);
            } else {
                mIvComplete.setVisibility(GONE);
            }
            mTvComplete.setVisibility(VISIBLE);
            mTvComplete.setText(text);
        }
    }

    /**
     * Same rules as the String overload, for CharSequence text.
     */
    public void setCompleteText(CharSequence text, boolean set) {
        if (TextUtils.isEmpty(text)) {
            mIvComplete.setVisibility(INVISIBLE);
            mTvComplete.setVisibility(INVISIBLE);
        } else {
            if (set) {
                mIvComplete.setVisibility(VISIBLE);
            } else {
                mIvComplete.setVisibility(GONE);
            }
            mTvComplete.setVisibility(VISIBLE);
            mTvComplete.setText(text);
        }
    }

    @Override
    public void onPull(float scale) {
        // Stopping the animation and rewinding it to frame 0 makes each new pull start from the
        // beginning, with the completion row hidden.
        mLottie.cancelAnimation();
        mLottie.setProgress(0);
        mLottie.setVisibility(VISIBLE);
        mLayoutComplete.setVisibility(GONE);
    }

    @Override
    public void pullToRefresh() {
        mLottie.cancelAnimation();
        mLottie.setProgress(0);
        mLottie.setVisibility(VISIBLE);
        mLayoutComplete.setVisibility(GONE);
    }

    @Override
    public void releaseToRefresh() {

    }

    @Override
    public void refreshing() {
        // Normal refresh: play the animation. Otherwise treat this call as the end of loading and
        // show the completion row.
        if (!fakeLoading) {
            mLottie.setVisibility(VISIBLE);
            mLottie.playAnimation();
            mLottie.setProgress(0);
            mLayoutComplete.setVisibility(GONE);
        } else {
            // 加载完成
            mLottie.cancelAnimation();
            mLottie.setProgress(0);
            mLottie.setVisibility(GONE);
            // Only empty text leaves both views INVISIBLE; a failure call hides the icon with
            // GONE, so the row is still shown with its text.
            if (mIvComplete.getVisibility() == INVISIBLE && mTvComplete.getVisibility() == INVISIBLE) {
                mLayoutComplete.setVisibility(GONE);
            } else {
                mLayoutComplete.setVisibility(VISIBLE);
                appearFromBottom(mLayoutComplete);
            }
            // Clearing the flag means the next refreshing call plays the animation again.
            fakeLoading = false;
        }
    }

    @Override
    public void resetRefreshComplete() {
        // 加载完成
        mLottie.cancelAnimation();
        mLottie.setProgress(0);
        mLottie.setVisibility(GONE);
        if (mIvComplete.getVisibility() == INVISIBLE && mTvComplete.getVisibility() == INVISIBLE) {
            mLayoutComplete.setVisibility(GONE);
        } else {
            mLayoutComplete.setVisibility(VISIBLE);
            appearFromBottom(mLayoutComplete);
        }
    }

    @Override
    public void reset() {
        // Skipped while fakeLoading is set, so the completion state is not overwritten before
        // refreshing uses it.
        if (!fakeLoading) {
            mLottie.cancelAnimation();
            mLottie.setProgress(0);
            mLottie.setVisibility(VISIBLE);
            mLayoutComplete.setVisibility(GONE);
        }
    }

    public boolean isFakeLoading() {
        return fakeLoading;
    }

    public void setFakeLoading(boolean floading) {
        fakeLoading = floading;
    }

    /**
     * 从底部向上出现的动画
     */
    private void appearFromBottom(View view) {
        ObjectAnimator bottomAnimator = new ObjectAnimator();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "translationX", 0.0F, 0.0F);
        // Slides the row up from 200 px below its place over 200 ms; the X animator runs from 0 to
        // 0, so there is no sideways movement.
        bottomAnimator = ObjectAnimator.ofFloat(view, "translationY", 200.0F, 0.0F);

        AnimatorSet animation = new AnimatorSet();
        animation.playTogether(animatorX, bottomAnimator);
        animation.setDuration(200);
        animation.start();
    }
}
