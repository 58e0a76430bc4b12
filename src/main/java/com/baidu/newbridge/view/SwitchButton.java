/*
 * Keeps the checked state in checked and the drawn knob place in knobPosition. The knob either
 * jumps to 0 or 1 or is slid there by a ValueAnimator that repaints on each frame. Taps reach
 * performClick, which toggles through setChecked, the single place where the state changes and the
 * listener hears of it. onDraw colours the track from checked at once while the knob follows
 * knobPosition, so during a slide the colour has already switched.
 */
package com.baidu.newbridge.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;

/**
 * An on/off switch drawn as a rounded track with a round knob. A tap turns it over (unless
 * setChangeOnTouch(false)); every change of the checked state, by tap or by setChecked, is told to
 * the listener. setEnableEffect(false) makes the next changes jump without their slide.
 */
public class SwitchButton extends View implements Checkable {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF track = new RectF();

    private boolean checked;

    private boolean changeOnTouch = true;

    private boolean enableEffect = true;

    /** The knob's place, 0 (off) to 1 (on). */
    private float knobPosition;

    private android.animation.ValueAnimator knobAnimator;

    private OnCheckedChangeListener onCheckedChangeListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    /**
     * Whether a tap turns the switch over; when false the switch only changes through setChecked.
     */
    public void setChangeOnTouch(boolean changeOnTouch) {
        this.changeOnTouch = changeOnTouch;
    }

    public void setEnableEffect(boolean enableEffect) {
        this.enableEffect = enableEffect;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the state it already has does nothing: there is no slide and no listener call.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        float target = checked ? 1f : 0f;
        // Stops a slide that is still running, so two animators never write knobPosition at once;
        // the new slide then starts wherever the knob was left.
        if (knobAnimator != null) {
            knobAnimator.cancel();
        }
        // A detached view, like one with the effect off, jumps straight to 0 or 1.
        if (enableEffect && isAttachedToWindow()) {
            animate().cancel();
            slideTo(target);
        } else {
            knobPosition = target;
            invalidate();
        }
        // Called right away, before any slide ends, and for changes from code as well as from
        // taps.
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    private void slideTo(final float target) {
        final float start = knobPosition;
        android.animation.ValueAnimator animator = android.animation.ValueAnimator.ofFloat(start, target);
        animator.setDuration(200);
        animator.addUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(android.animation.ValueAnimator animation) {
                knobPosition = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        knobAnimator = animator;
        animator.start();
    }

    @Override
    public boolean performClick() {
        // Toggles before super.performClick, so click listeners already see the new state; the
        // click is still reported when the switch does not turn.
        if (changeOnTouch && isEnabled()) {
            toggle();
        }
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled switch returns false and leaves the touch unconsumed.
        if (!isEnabled()) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50 by 30 dp and lets resolveSize hold it to the parent's limits.
        int width = resolveSize((int) (50 * density), widthMeasureSpec);
        int height = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2f;
        track.set(0, 0, width, height);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(checked ? Color.parseColor("#3C76FF") : Color.parseColor("#DDDDDD"));
        canvas.drawRoundRect(track, radius, radius, paint);
        // Two pixels smaller than the track's rounded end, so a rim of track shows round the knob.
        float knobRadius = radius - 2;
        // The knob's centre runs from radius to width minus radius. In a 100 by 60 view it is at
        // 30 when off, 70 when on and 50 halfway through a slide.
        float cx = radius + (width - 2 * radius) * knobPosition;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, radius, knobRadius, paint);
    }
}
