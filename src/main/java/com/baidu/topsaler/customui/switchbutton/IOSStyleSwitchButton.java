/*
 * Draws a pill-shaped switch and keeps its state in a single flag that both taps and code change;
 * every change redraws the view. Listener calls differ by path: setChecked and taps notify only on
 * a real change, while setCheckedState notifies on request. Taps reach performClick, which first
 * runs any plain click listener, then flips the state and reports the click to the analytics
 * tracker.
 */
package com.baidu.topsaler.customui.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * An on/off switch drawn as a rounded track with a round thumb, green and to the right when on.
 * A tap flips it, unless it is disabled or changing on touch is turned off.
 */
public class IOSStyleSwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(IOSStyleSwitchButton button, boolean isChecked);
    }

    private static final int ON_COLOR = Color.parseColor("#FF4CD964");
    private static final int OFF_COLOR = Color.parseColor("#FFE5E5E5");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    private boolean changeOnTouch = true;
    private OnCheckedChangeListener listener;

    public IOSStyleSwitchButton(Context context) {
        this(context, null);
    }

    public IOSStyleSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Sets the state from code; the listener hears of it only when the state changes.
     */
    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    /**
     * Sets the state from code. With notify the listener hears of the state even when it was
     * already so, so that views that follow the switch match it; without, the listener hears
     * nothing.
     */
    public void setCheckedState(boolean checked, boolean notify) {
        // Compared before assigning, so the view redraws only when its look changes.
        boolean changed = this.checked != checked;
        this.checked = checked;
        if (changed) {
            invalidate();
        }
        if (notify && listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * With false, taps leave the state alone; only setChecked changes it.
     */
    public void setChangeOnTouch(boolean changeOnTouch) {
        this.changeOnTouch = changeOnTouch;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        // super.performClick runs the ordinary click listener before the flip, so that listener
        // still sees the old state.
        if (isEnabled() && changeOnTouch) {
            setChecked(!checked);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(this);
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning false while disabled leaves the touch for the parent.
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Every event is consumed and the click fires on lift, even when the finger has moved
            // off the view.
            performClick();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 51 by 31 dp, for example 102 by 62 pixels at density 2, unless the
        // parent fixes the size.
        setMeasuredDimension(resolveSize((int) (51 * density), widthMeasureSpec),
                resolveSize((int) (31 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        // Half the height makes the track's ends full semicircles and is also the thumb centre's
        // distance from each end.
        float radius = height / 2;
        track.set(0, 0, getWidth(), height);
        paint.setColor(checked ? ON_COLOR : OFF_COLOR);
        // Disabled switches draw the track at half opacity; the setColor below sets full alpha
        // again, so the thumb stays opaque.
        paint.setAlpha(isEnabled() ? 255 : 128);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        float cx = checked ? getWidth() - radius : radius;
        // The thumb is 2 pixels smaller than half the height, which leaves a thin ring of track
        // around it.
        canvas.drawCircle(cx, radius, radius - 2, paint);
    }
}
