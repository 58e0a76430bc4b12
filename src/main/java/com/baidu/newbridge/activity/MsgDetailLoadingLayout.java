/*
 * A pull-to-refresh header that plays a Lottie animation while the user pulls and while it
 * refreshes. When setFakeLoading(true) was called first, refreshing shows a completion layout that
 * slides up instead of the animation. That one-shot flag also stops reset from hiding the
 * completion layout until refreshing has used it and cleared it.
 */
package com.baidu.newbridge.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.newbridge.view.pulltorefresh.CustomLayout;

public class MsgDetailLoadingLayout extends CustomLayout {
    private LottieAnimationView mLottie;
    private LinearLayout mLayoutComplete;
    private ImageView mIvComplete;
    private TextView mTvComplete;
    /**
     * One-shot flag. refreshing clears it after showing the completion layout, and reset does
     * nothing while it is set.
     */
    private boolean fakeLoading = false;
    /**
     * initView loads the pull-up animation file only when this is false.
     */
    private boolean mPullDown = true;

    public MsgDetailLoadingLayout(Context context) {
        super(context);
        initView(context);
    }

    public MsgDetailLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MsgDetailLoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setFakeLoading(boolean fakeLoading) {
        this.fakeLoading = fakeLoading;
    }


    /**
     * Starts with the animation visible and the completion layout hidden.
     */
    private void initView(Context context) {
        //设置布局文件
        View root = View.inflate(context, 2131493516, this);
        mLottie = root.findViewById(2131298176);
        if (!mPullDown) {
            mLottie.setAnimation("lottie/lottie_loading_list_pull_up_data.json");
        }
        mLayoutComplete = root.findViewById(2131297958);
        mIvComplete = root.findViewById(2131297739);
        mTvComplete = root.findViewById(2131299471);

        mLottie.setVisibility(VISIBLE);
        mLayoutComplete.setVisibility(GONE);
    }

    @Override
    public void releaseToRefresh() {

    }

    /**
     * Every pull update stops the animation and rewinds it to its first frame. The animation only
     * plays once refreshing starts.
     */
    @Override
    public void onPull(float scale) {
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
    public void refreshing() {
        // In fake mode the animation is hidden. The completion layout stays hidden if both its
        // icon and its text are INVISIBLE. Otherwise it slides in, and the flag is cleared so the
        // next refresh plays the animation.
        if (fakeLoading) {
            mLottie.cancelAnimation();
            mLottie.setProgress(0);
            mLottie.setVisibility(GONE);
            if (mIvComplete.getVisibility() == INVISIBLE && mTvComplete.getVisibility() == INVISIBLE) {
                mLayoutComplete.setVisibility(GONE);
            } else {
                mLayoutComplete.setVisibility(VISIBLE);
                appearFromBottom(mLayoutComplete);
            }
            fakeLoading = false;
        } else {
            mLottie.setVisibility(VISIBLE);
            mLottie.playAnimation();
            // Setting progress to 0 after starting playback makes the animation begin from its
            // first frame.
            mLottie.setProgress(0);
            mLayoutComplete.setVisibility(GONE);
        }
    }

    @Override
    public void resetRefreshComplete() {
        mLottie.cancelAnimation();
        mLottie.setProgress(0);
        mLottie.setVisibility(VISIBLE);
    }

    @Override
    public void reset() {
        // Skipped while fakeLoading is set, so a reset that comes before refreshing does not hide
        // the completion state.
        if (!fakeLoading) {
            mLottie.cancelAnimation();
            mLottie.setProgress(0.0f);
            mLottie.setVisibility(VISIBLE);
            mLayoutComplete.setVisibility(GONE);
        }
    }


    /**
     * Slides the view up 200 pixels to its resting place over 200 ms. The X animation runs from 0
     * to 0 and does not move the view.
     */
    private void appearFromBottom(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimator = new ObjectAnimator();
        ObjectAnimator moveLeftObj = ObjectAnimator.ofFloat(view, "translationX", 0f, 0f);
        ObjectAnimator moveupObj = ObjectAnimator.ofFloat(view, "translationY", 200f, 0f);
        animatorSet.playTogether(moveLeftObj, moveupObj);
        animatorSet.setDuration(200);
        animatorSet.start();
    }

}
