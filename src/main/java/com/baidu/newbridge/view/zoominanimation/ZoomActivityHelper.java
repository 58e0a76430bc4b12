/*
 * Runs a zoom transition for an Activity: a thumbnail bitmap from storage sits at a saved start
 * rectangle, and the target view grows from that rectangle to fill the display while the thumbnail
 * fades out. On finish, both views shrink back toward the start before the Activity is finished.
 * The constructor reads the start position and flags from a Bundle, sizes the start rectangle from
 * the stored bitmap and waits for one global layout pass, which calls openActivity and posts
 * animateOpen. finish runs animateClose once; its end listener calls reallyFinish. Every animation
 * is tracked in mCurrentAnimation, so starting a new one cancels the previous one.
 */
package com.baidu.newbridge.view.zoominanimation;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * 放大缩小动画帮助类
 */
public class ZoomActivityHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * When the direction equals this value, only pivot Y of the target view is pinned to 0, so its
     * X scaling keeps the view's default pivot; any other value pins both pivots to the top-left
     * corner.
     */
    public static final int SCALE_DIRECT = 1;

    /**
     * Supplies the thumbnail bitmap: its size defines the start rectangle, it is read again when
     * each animation starts, and resetAnimationProperties frees it.
     */
    private final BitmapStorageInterface mStorage;
    /**
     * 放大后的View（目标）
     */
    private final View mTargetView;
    /**
     * 来自上一个Activity的缩略图View
     */
    private final ImageView mImageView;
    /**
     * 停靠位置x
     */
    private int mStartX;
    /**
     * 停静位置y
     */
    private int mStartY;
    /**
     * 图片宽度
     */
    private int mStartWidth;
    /**
     * 图片高度
     */
    private int mStartHeight;
    /**
     * 动画执行方向
     */
    private final int mAnimationDirection;
    /**
     * 动画执行完毕
     */
    private boolean mAnimatedIn;
    /**
     * 是否由 ActionBar
     */
    private boolean hasActionBar;
    /**
     * 打开动画基准高度缩放因子
     */
    private float mAnimationHeightScaleFactor = 1f;
    /**
     * 打开动画基准宽度缩放因子
     */
    private float mAnimationWidthScaleFactor = 1f;
    /**
     * 目标停靠位置x
     */
    private int mTargetStartX;
    /**
     * 目标停靠位置y
     */
    private int mTargetStartY;
    /**
     * 目标View X缩放比例
     */
    private float mTargetStartScaleX;
    /**
     * 目标View Y缩放比例
     */
    private float mTargetStartScaleY;

    /**
     * Durations shared by all instances; -1 means not yet loaded, and the first constructor loads
     * all three from integer resources.
     */
    private static int sAnimationTime = -1;
    private static int sCloseAnimationTime = -1;
    private static int sShortAnimationTime = -1;

    private final Interpolator mDecelerateQuadInterpolator;
    private final Handler mHandler = new Handler();
    private final Activity mActivity;
    /**
     * Guards openActivity so animateOpen is posted only once per helper.
     */
    private boolean mOpened;
    /**
     * The running set: cancelled before a new one starts, ended in onPause, and set to null by the
     * end listeners.
     */
    private AnimatorSet mCurrentAnimation;
    /**
     * Set when the close animation starts, so further finish calls do not restart it.
     */
    private boolean mFinishing;
    private boolean mFinished;
    private AnimationCallback mAnimationCallback;

    /**
     * 打开、关闭过程中的回调
     */
    public interface AnimationCallback {
        /**
         * 动画开始时
         */
        void animaitonStart();

        /**
         * 动画结束时
         */
        void animationEnd();

        /**
         * 动画取消时
         */
        void animationCancel();
    }

    public void setAnimationCallback(AnimationCallback animationCallback) {
        this.mAnimationCallback = animationCallback;
    }

    /**
     * 获取开始坐标
     *
     * @return
     */
    private Rect getStartingBounds() {
        // Built from the saved position plus the bitmap size; for example, a start of (40,100)
        // with a 200x150 bitmap gives Rect(40,100,240,250).
        return new Rect(mStartX, mStartY, mStartX + mStartWidth,
                mStartY + mStartHeight);
    }

    /**
     * 获取最终结束坐标
     *
     * @return
     */
    private Rect getEndingBounds() {
        Display display = mActivity.getWindowManager().getDefaultDisplay();

        // Both branches return the whole display size anchored at (0,0), so the open animation
        // ends with the target view filling the display from the origin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Point point = new Point();
            display.getSize(point);
            return new Rect(0, 0, point.x, point.y);
        } else {
            @SuppressWarnings("deprecation")
            Rect rect = new Rect(0, 0, display.getWidth(), display.getHeight());
            return rect;
        }
    }

    /**
     * 获取打开动画集合
     *
     * @return
     */
    private AnimatorSet getTargetOpenAnimations() {
        Rect startBound = this.getStartingBounds();
        Rect endBound = this.getEndingBounds();

        mTargetStartX = startBound.left;
        mTargetStartY = startBound.top;
        // Start scale is the thumbnail size over the display size; for example, 200/1080 ≈ 0.185
        // and 150/1920 ≈ 0.078. With no bitmap both factors are 0. The values are stored so
        // onAnimationStart and the close animation can reuse them.
        mTargetStartScaleX = (float) startBound.width() / endBound.width();
        mTargetStartScaleY = (float) startBound.height() / endBound.height();

        ObjectAnimator x = ObjectAnimator.ofFloat(mTargetView, "x",
                new float[]{mTargetStartX, endBound.left});

        ObjectAnimator y = ObjectAnimator.ofFloat(mTargetView, "y",
                new float[]{mTargetStartY, endBound.top});

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mTargetView, "scaleX",
                mTargetStartScaleX, 1f);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mTargetView, "scaleY",
                mTargetStartScaleY, 1f);

        ObjectAnimator colorAnim = ObjectAnimator.ofFloat(mTargetView, "alpha",
                0f, 1f);

        AnimatorSet animatorSet = new AnimatorSet();

        if (mAnimationDirection != SCALE_DIRECT) {
            ViewHelper.setPivotX(mTargetView, 0);
            ViewHelper.setPivotY(mTargetView, 0);
        } else {
            ViewHelper.setPivotY(mTargetView, 0);
        }

        // No interpolator is set here; animateOpen sets one on the enclosing set.
        animatorSet.playTogether(x, y, scaleX, scaleY, colorAnim);
        animatorSet.setDuration(sAnimationTime);
        return animatorSet;
    }

    /**
     * 获取关闭动画集合
     *
     * @return
     */
    private AnimatorSet getTargetCloseAnimations() {
        // Reuses the start values recorded by getTargetOpenAnimations. If either start coordinate
        // is -1 (after resetAnimationProperties), the target flies to the display center instead,
        // for example (540,960) on a 1080x1920 display.
        int startX = mTargetStartX;
        int startY = mTargetStartY;

        if (mStartX == -1 || mStartY == -1) {
            Rect endingBounds = getEndingBounds();
            startX = endingBounds.centerX();
            startY = endingBounds.centerY();
        }
        Rect endingBounds = getEndingBounds();
        ObjectAnimator x = ObjectAnimator.ofFloat(mTargetView, "x",
                new float[]{endingBounds.left, startX});

        ObjectAnimator y = ObjectAnimator.ofFloat(mTargetView, "y",
                new float[]{endingBounds.top, startY});
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mTargetView, "scaleX", 1f,
                mTargetStartScaleX);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mTargetView, "scaleY", 1f,
                mTargetStartScaleY);

        ObjectAnimator colorAnim = ObjectAnimator.ofFloat(mTargetView, "alpha",
                1f, 0f);

        AnimatorSet animatorSet = new AnimatorSet();

        if (mAnimationDirection != SCALE_DIRECT) {
            ViewHelper.setPivotX(mTargetView, 0);
            ViewHelper.setPivotY(mTargetView, 0);
        } else {
            ViewHelper.setPivotY(mTargetView, 0);
        }

        animatorSet.playTogether(x, y, scaleX, scaleY, colorAnim);
        animatorSet.setDuration(sCloseAnimationTime);
        animatorSet.setInterpolator(new DecelerateInterpolator());

        x.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Once the x animation passes 70% of its progress, the target is hidden and the
                // thumbnail animation carries the rest of the shrink.
                if (animation.getAnimatedFraction() >= 0.7) {
                    mTargetView.setVisibility(View.GONE);
                }
            }
        });
        return animatorSet;
    }

    /**
     * The thumbnail's scale to fill the display width is the display width times
     * mAnimationWidthScaleFactor (1 by default) over the thumbnail width; for example, 1080*1/200
     * = 5.4. A zero width returns 0 rather than dividing by zero.
     */
    private float getBitmapScaleFactorX() {
        Rect endingBounds = getEndingBounds();
        Rect startingBounds = getStartingBounds();

        if (startingBounds.width() == 0) {
            return 0;
        }
        return (float) endingBounds.width() * mAnimationWidthScaleFactor
                / startingBounds.width();
    }

    /**
     * Same as the X factor but for height; for example, 1920*1/150 = 12.8.
     */
    private float getBitmapScaleFactorY() {
        Rect endingBounds = getEndingBounds();
        Rect startingBounds = getStartingBounds();

        if (startingBounds.height() == 0) {
            return 0;
        }
        return (float) endingBounds.height()
                * mAnimationHeightScaleFactor
                / startingBounds.height();
    }

    /**
     * 获取关闭时图片动画集合
     *
     * @return
     */
    private AnimatorSet getBitmapCloseAnimations() {
        // The thumbnail starts at the display origin, scaled to fill the display, and returns to
        // the start position at its natural scale 1 while alpha rises to 0.9. Only when both
        // coordinates are -1 does it head for the display center and shrink to scale 0.
        Rect endingBounds = getEndingBounds();
        int startX = mStartX;
        int startY = mStartY;
        float scaleEndX = 1f;
        float bitmapScaleFactorY = 1f;
        if (startX == -1 && startY == -1) {
            startX = endingBounds.centerX();
            startY = endingBounds.centerY();
            scaleEndX = 0f;
            bitmapScaleFactorY = 0f;
        }
        ObjectAnimator x = ObjectAnimator.ofFloat(mImageView, "x", new float[]{
                endingBounds.left, startX});

        ObjectAnimator y = ObjectAnimator.ofFloat(mImageView, "y", new float[]{
                endingBounds.top, startY});
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mImageView, "scaleX",
                getBitmapScaleFactorX(), scaleEndX);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mImageView, "scaleY",
                getBitmapScaleFactorY(), bitmapScaleFactorY);

        ObjectAnimator colorAnim = ObjectAnimator.ofFloat(mImageView, "alpha",
                0f, 0.9f);

        AnimatorSet animatorSet = new AnimatorSet();

        // Both branches pin both pivots to 0, so scaling grows from the top-left corner, which
        // matches the x/y values being treated as top-left positions.
        if (mAnimationDirection != SCALE_DIRECT) {
            ViewHelper.setPivotX(mImageView, 0);
            ViewHelper.setPivotY(mImageView, 0);
        } else {
            ViewHelper.setPivotY(mImageView, 0);
            ViewHelper.setPivotX(mImageView, 0);
        }

        animatorSet.playTogether(x, y, scaleX, scaleY, colorAnim);
        animatorSet.setDuration(sCloseAnimationTime);
        animatorSet.setInterpolator(new DecelerateInterpolator());

        return animatorSet;
    }

    /**
     * 动画打开活动
     */
    public void animateOpen() {
        // Stops any running transition so two sets never drive the same views.
        if (mCurrentAnimation != null) {
            mCurrentAnimation.cancel();
        }

        AnimatorSet openAnimation = getTargetOpenAnimations();

        // The thumbnail fades out over the short duration while the target grows. Its end listener
        // drops the bitmap reference, hides the view and removes the hardware layer.
        ObjectAnimator backAnimation = ObjectAnimator.ofFloat(mImageView, "alpha",
                1f, 0f);
        backAnimation.setDuration(sShortAnimationTime);
        backAnimation.addListener(new AnimatorListenerAdapter() {
            @java.lang.Override
            public void onAnimationEnd(Animator animation) {
                mImageView.setImageBitmap(null);
                mImageView.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    mImageView.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            }
        });

        AnimatorSet finalAnimatorSet = new AnimatorSet();
        finalAnimatorSet.playTogether(openAnimation, backAnimation);
        finalAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the tracked set and records that the open animation has run;
                // onSaveInstanceState saves this flag.
                mCurrentAnimation = null;
                mAnimatedIn = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                    mTargetView.setLayerType(View.LAYER_TYPE_NONE, null);

                }
                if (mAnimationCallback != null) {
                    mAnimationCallback.animationEnd();
                }
            }

            // Runs before the first frame and places both views at the start position and scale,
            // so nothing flashes at full size. The scale fields are already current because
            // getTargetOpenAnimations ran before this set was built. Hardware layers are enabled
            // for the duration of the animation.
            public void onAnimationStart(Animator animation) {
                if (mAnimationCallback != null) {
                    mAnimationCallback.animaitonStart();
                }
                mImageView.setImageBitmap(mStorage.getBitmap());
                ViewHelper.setAlpha(mImageView, 1f);
                ViewHelper.setX(mImageView, mStartX);
                ViewHelper.setY(mImageView, mStartY);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    mImageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }

                ViewHelper.setX(mTargetView, mStartX);
                ViewHelper.setY(mTargetView, mStartY);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    mTargetView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }

                ViewHelper.setScaleX(mTargetView, mTargetStartScaleX);
                ViewHelper.setScaleY(mTargetView, mTargetStartScaleY);

                mTargetView.setVisibility(View.VISIBLE);
            }
        });

        finalAnimatorSet.setInterpolator(mDecelerateQuadInterpolator);
        finalAnimatorSet.start();
        // Stored so a later animateClose, animateOpen or onPause can cancel or end it.
        mCurrentAnimation = finalAnimatorSet;
    }

    /**
     * 动画关闭活动
     */
    private void animateClose() {

        if (mCurrentAnimation != null) {
            mCurrentAnimation.cancel();
        }
        final AnimatorSet closeAnimation = getTargetCloseAnimations();
        // The target and thumbnail animations run together, so the thumbnail takes over as the
        // target is hidden at 70% of its progress.
        AnimatorSet bitmapAnimation = getBitmapCloseAnimations();
        AnimatorSet finalAnimatorSet = new AnimatorSet();
        finalAnimatorSet.playTogether(closeAnimation, bitmapAnimation);

        finalAnimatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                mCurrentAnimation = null;
                mAnimatedIn = false;
                // Hides both views and releases the bitmap before the Activity is finished.
                mImageView.setVisibility(View.GONE);
                mImageView.setImageBitmap(null);
                mTargetView.setVisibility(View.GONE);
                reallyFinish();
            }

            public void onAnimationStart(Animator animation) {
                mImageView.setVisibility(View.VISIBLE);
                mImageView.setImageBitmap(mStorage.getBitmap());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    mImageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    // The thumbnail gets a hardware layer while the target is switched to a
                    // software layer for the close.
                    mTargetView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            }
        });
        finalAnimatorSet.setInterpolator(mDecelerateQuadInterpolator);

        // Both are set before start, so a finish call made during the close sees mFinishing and
        // returns.
        mCurrentAnimation = finalAnimatorSet;
        mFinishing = true;

        finalAnimatorSet.start();
    }

    /**
     * 结束整个活动动画
     */
    private void reallyFinish() {
        mFinished = true;
        mActivity.finish();
    }

    public boolean isFinished() {
        return mFinished;
    }

    /**
     * The Bundle must be non-null; a missing startX or startY reads as 0. If storage or its bitmap
     * is null, the start width and height stay 0, which makes every start scale and bitmap scale
     * factor 0.
     */
    public ZoomActivityHelper(Bundle savedInstanceState, ImageView imageView, View targetView,
                              Activity activity, BitmapStorageInterface storage) {
        mStorage = storage;
        mStartX = savedInstanceState.getInt("startX");
        mStartY = savedInstanceState.getInt("startY");
        if (mStorage != null && mStorage.getBitmap() != null) {
            mStartWidth = mStorage.getBitmap().getWidth();
            mStartHeight = mStorage.getBitmap().getHeight();
        }
        mAnimationDirection = savedInstanceState.getInt("animDirection",
                SCALE_DIRECT);
        mAnimatedIn = savedInstanceState.getBoolean("animationRunYet", false);
        hasActionBar = savedInstanceState.getBoolean("hasActionBar", false);
        mImageView = imageView;
        mImageView.setVisibility(View.VISIBLE);

        mTargetView = targetView;
        mTargetView.setVisibility(View.INVISIBLE);
        // Defers the open until layout has run; onGlobalLayout removes this listener.
        mTargetView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        mActivity = activity;
        mDecelerateQuadInterpolator = new DecelerateInterpolator();

        // 打开、关闭、短动画时长（integer 资源）
        if (sAnimationTime == -1) {
            // The resource ids are read as the open, close and short durations in that order.
            sAnimationTime = mActivity.getResources().getInteger(2131361801);
            sCloseAnimationTime = mActivity.getResources().getInteger(2131361800);
            sShortAnimationTime = mActivity.getResources().getInteger(2131361802);
        }
    }

    public void openActivity() {
        // 已执行过打开动画且没有图片时，直接显示目标View
        if (mAnimatedIn && mStorage.getBitmap() == null) {
            mTargetView.setVisibility(View.VISIBLE);
            ViewHelper.setPivotY(mTargetView, 1f);
            mImageView.setVisibility(View.GONE);
        }

        // Returning here keeps repeated layout passes or calls from posting a second open
        // animation.
        if (mOpened) {
            return;
        }
        mOpened = true;
        // The 1 ms post lets the current layout pass finish before the animation starts.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                animateOpen();
            }
        }, 1);
    }

    /**
     * 执行关闭动画，结束后关闭活动
     */
    public void finish() {
        if (!mFinishing) {
            animateClose();
        }
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so this callback triggers openActivity only for the first layout pass.
        mTargetView.getViewTreeObserver().removeGlobalOnLayoutListener(
                this);
        openActivity();
    }

    /**
     * 活动暂停时，结束动画
     */
    public void onPause() {
        // end() jumps to the final values and fires the end listeners, so pausing leaves the views
        // in their finished state. It is skipped while the Activity is finishing.
        if (mCurrentAnimation != null && !mActivity.isFinishing()) {
            mCurrentAnimation.end();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        // A nonzero getChangingConfigurations makes the saved start -1 and frees the bitmap, so a
        // recreated helper closes toward the display center.
        if (outState != null && mActivity.getChangingConfigurations() != 0) {
            outState.putInt("startX", -1);
            outState.putInt("startY", -1);
            resetAnimationProperties();
        }

        if (outState != null) {
            // Saved in every case, so a recreated helper knows whether the open already ran and
            // keeps the same direction.
            outState.putBoolean("animationRunYet", mAnimatedIn);
            outState.putBoolean("hasActionBar", hasActionBar);
            outState.putInt("animDirection", mAnimationDirection);
        }
    }

    /**
     * Sets the start to -1 and the target start values to 0, then releases the image and the
     * stored bitmap; mStorage must be non-null here.
     */
    public void resetAnimationProperties() {
        mStartX = -1;
        mStartY = -1;
        mTargetStartX = 0;
        mTargetStartY = 0;
        mTargetStartScaleX = 0;
        mTargetStartScaleY = 0;
        mImageView.setImageBitmap(null);
        mStorage.freeBitmap();
    }
}
