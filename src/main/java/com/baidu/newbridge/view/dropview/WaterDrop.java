package com.baidu.newbridge.view.dropview;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A round unread-count badge. When dragging is on, the user can pull it away: let go far enough
 * from its place it bursts (and the listener hears it), else it springs back.
 */
public class WaterDrop extends TextView {

    private boolean drag = true;

    private float downX;

    private float downY;

    private DropCover.OnDragCompeteListener onDragCompeteListener;

    public WaterDrop(Context context) {
        this(context, null);
    }

    public WaterDrop(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterDrop(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        if (getBackground() == null) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.parseColor("#F14C5A"));
            background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    context.getResources().getDisplayMetrics()));
            setBackground(background);
        }
    }

    public void setDrag(boolean drag) {
        this.drag = drag;
    }

    public void setOnDragCompeteListener(DropCover.OnDragCompeteListener listener) {
        onDragCompeteListener = listener;
    }

    private float burstDistance() {
        return Math.max(getWidth(), getHeight()) * 3f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drag) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(event.getRawX() - downX);
                setTranslationY(event.getRawY() - downY);
                if (onDragCompeteListener != null) {
                    onDragCompeteListener.onDrag();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.hypot(dx, dy) > burstDistance()) {
                    if (onDragCompeteListener != null) {
                        onDragCompeteListener.onExplodeStart();
                    }
                    DropCover.explode(this, new Runnable() {
                        @Override
                        public void run() {
                            if (onDragCompeteListener != null) {
                                onDragCompeteListener.onExplodeEnd();
                            }
                        }
                    });
                } else {
                    ObjectAnimator.ofPropertyValuesHolder(this,
                            PropertyValuesHolder.ofFloat("translationX", 0),
                            PropertyValuesHolder.ofFloat("translationY", 0)).setDuration(200).start();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
