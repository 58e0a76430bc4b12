/*
 * Draws a two-segment caret whose arms rotate between -45 and +45 degrees about the view's center,
 * animating the turn or jumping straight to it. setState and setFraction map a state, or a
 * fraction in [-1, 1], to the angle 45 × fraction, and updateState either animates to that angle
 * or jumps there. Each angle change rebuilds the path from the base end points computed in
 * onSizeChanged. onDraw draws the path shifted by translateY to keep it vertically centered. Size,
 * stroke, color and a per-45-degree duration come from XML attributes.
 */
package com.baidu.swan.game.ad.maxview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.baidu.swan.game.ad.R;
import com.baidu.swan.game.ad.utils.CommonUtils;

/**
 * 一个caret箭头，可展开或收缩
 */
public class ExpandIconView extends View {

    public @interface State {
    }

    private static final int STATE_EXPANDED = 1;
    private static final int STATE_COLLAPSED = 0;
    private static final int STATE_IDLE = 2;

    /**
     * Current arm angle in degrees; it starts at -45, so the constructor's animated switch to
     * expanded turns the caret a full 90 degrees.
     */
    private float mAlpha = -45.f;
    private float translateY = 0.f;
    private float mFraction = 0.f;

    private final Paint mPaint;
    private final Path mPath = new Path();

    private final Point leftPoint = new Point();
    private final Point rightPoint = new Point();
    private final Point centerPoint = new Point();
    private final Point leftRotated = new Point();
    private final Point rightRotated = new Point();

    private final float angleStep;
    private final int iconSize;
    private final int strokeWidth;

    private ValueAnimator animator;

    private int mState;

    public ExpandIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ExpandIconView, 0, 0);
        int color;
        int duration; // ms
        try {
            iconSize = a.getDimensionPixelSize(R.styleable.ExpandIconView_iconSize,
                    CommonUtils.dpToPx(40.0f));
            strokeWidth = a.getDimensionPixelSize(R.styleable.ExpandIconView_strokeWidth,
                    CommonUtils.dpToPx(2.0f));
            color = a.getColor(R.styleable.ExpandIconView_color, 0xff000000);
            duration = a.getInteger(R.styleable.ExpandIconView_animationDuration, 150);
        } finally {
            a.recycle();
        }

        // Setup paint.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setDither(true);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setPathEffect(new CornerPathEffect(10));
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // Degrees per millisecond, so the duration attribute is the time for a 45-degree turn,
        // e.g. 150 ms gives 0.3 deg/ms and a full -45 to 45 swing lasts 300 ms.
        angleStep = 45f / duration;

        setState(STATE_EXPANDED, true);
    }

    /**
     * An unknown state keeps the current fraction but still stores the state and refreshes the
     * drawing.
     */
    public void setState(int state, boolean animate) {
        mState = state;
        switch (mState) {
            case STATE_EXPANDED: {
                mFraction = 1f;
                break;
            }
            case STATE_COLLAPSED: {
                mFraction = -1f;
                break;
            }
            case STATE_IDLE: {
                mFraction = 0f;
                break;
            }
            default:
                break;
        }
        updateState(animate);
    }

    /**
     * Values outside [-1, 1], or equal to the current fraction, are ignored; only the exact end
     * values select collapsed or expanded.
     */
    public void setFraction(final float fraction, boolean animate) {
        if (fraction < -1 || fraction > 1) {
            return;
        }
        if (mFraction == fraction) {
            return;
        }
        mFraction = fraction;
        if (fraction == -1) {
            mState = STATE_COLLAPSED;
        } else if (fraction == 1) {
            mState = STATE_EXPANDED;
        } else {
            mState = STATE_IDLE;
        }
        updateState(animate);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(0, translateY);
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computePoints(w, h);
        updatePath();
    }

    /**
     * End points sit on the horizontal line through the center, sqrt((iconSize/2)² - cy²) to each
     * side, e.g. iconSize 40 and height 24 give cy 12 and sqrt(400 - 144) = 16.
     */
    private void computePoints(int w, int h) {
        mPaint.setStrokeWidth(strokeWidth);
        centerPoint.set(w / 2, h / 2);

        int extrusion = (int) Math.sqrt(Math
                .pow(iconSize / 2., 2) - centerPoint.y * centerPoint.y);
        leftPoint.set(centerPoint.x - extrusion, centerPoint.y);
        rightPoint.set(centerPoint.x + extrusion, centerPoint.y);
    }

    /**
     * Without animation any running animator is cancelled first, so its next update cannot
     * overwrite the new angle.
     */
    private void updateState(boolean animate) {
        float alpha = 45f * mFraction;
        if (animate) {
            animateTo(alpha);
        } else {
            cancelAnimation();
            mAlpha = alpha;
            updatePath();
            invalidate();
        }
    }

    /**
     * The left arm turns by -mAlpha and the right by mAlpha, mirroring each other. translateY is
     * half the vertical gap between the center and the rotated ends, e.g. ends 11 px below a
     * center at 12 give (12 - 23) / 2 = -5 after truncation, which lifts the caret to look
     * centered.
     */
    private void updatePath() {
        mPath.reset();
        if (leftPoint == null || rightPoint == null) {
            return;
        }
        rotatePoint(leftPoint, -mAlpha, leftRotated);
        rotatePoint(rightPoint, mAlpha, rightRotated);
        translateY = (int) ((centerPoint.y - leftRotated.y) / 2.);
        mPath.moveTo(leftRotated.x, leftRotated.y);
        mPath.lineTo(centerPoint.x, centerPoint.y);
        mPath.lineTo(rightRotated.x, rightRotated.y);
    }

    /**
     * Starts from the current angle, so an interrupted turn continues from where it stopped; each
     * update rebuilds the path and redraws on the next animation frame.
     */
    private void animateTo(final float destination) {
        cancelAnimation();
        animator = ValueAnimator.ofFloat(mAlpha, destination);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAlpha = (Float) animation.getAnimatedValue();
                updatePath();
                postInvalidateOnAnimation();
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(getAnimDuration(destination));
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * Proportional to the angle still to cover, e.g. 45 degrees at 0.3 deg/ms takes 150 ms.
     */
    private long getAnimDuration(final float dest) {
        return (long) (Math.abs(dest - mAlpha) / angleStep);
    }

    /**
     * Standard 2D rotation about centerPoint in screen coordinates, where y grows downward;
     * results are truncated to whole pixels.
     */
    private void rotatePoint(final Point point, double degree,
            final Point target) {
        double angle = Math.toRadians(degree);
        int x = (int) (centerPoint.x + (point.x - centerPoint.x) * Math
                .cos(
                        angle)
                - (point.y - centerPoint.y) * Math.sin(
                angle));
        int y = (int) (centerPoint.y + (point.x - centerPoint.x) * Math
                .sin(
                        angle)
                + (point.y - centerPoint.y) * Math.cos(
                angle));
        target.set(x, y);
    }

    /**
     * Negative fractions map to collapsed; zero and positive fractions map to expanded.
     */
    private int getFinalStateByFraction() {
        return mFraction < 0 ? STATE_COLLAPSED : STATE_EXPANDED;
    }

}
