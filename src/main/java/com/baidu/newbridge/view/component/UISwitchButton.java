/*
 * A two-state switch that subclasses CheckBox but keeps its own checked flag and draws one of two
 * scaled background bitmaps. A touch counts either as a click, which animates toward the opposite
 * state, or as a drag, which tracks the finger and on release animates toward the side past the
 * midpoint. The animation is a Runnable that reposts itself through mHandler, moving curBtnPos a
 * fixed step per message until it hits an end and posts setChecked. setChecked swaps the bitmap
 * and notifies two listeners, guarded against reentry.
 */
package com.baidu.newbridge.view.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CheckBox;

import com.baidu.newbridge2019.R;

@SuppressLint("ClickableViewAccessibility")
public class UISwitchButton extends CheckBox {

    /**
     * Integer division gives 16 ms, used only as the time step for each animation message.
     */
    public static final int ANIMATION_FRAME_DURATION = 1000 / 60;

    private static final int MSG_ANIMATE = 1000;
    private static final int mCOMMONHEIGHTINPIXEL = 180;
    private static final int mCOMMONWIDTHINPIXEL = 500;
    private static final int mMAXALPHA = 255;
    private static final float mVELOCITY = 350.0F;
    private int mClickTimeout;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private OnCheckedChangeListener mOnCheckedChangeWidgetListener;
    /**
     * Runs on the Looper of the thread that creates the view; each MSG_ANIMATE message carries its
     * Runnable in obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_ANIMATE) {
                if (msg.obj != null) {
                    ((Runnable) msg.obj).run();
                }
            }
        }
    };
    private RectF mSaveLayerRectF;
    private int mTouchSlop;
    private PerformClick mPerformClick;
    /**
     * 255 when enabled, 85 (255 / 3) when disabled; onDraw applies it as the layer alpha.
     */
    private int mAlpha = mMAXALPHA;
    private boolean mAnimating;
    private float mAnimatedVelocity;
    private float mAnimationPosition;
    private Bitmap bmBgGreen;
    private Bitmap bmBgWhite;
    private Bitmap bmCurBgPic;
    private float bgWidth;
    private float bgHeight;
    private float btnWidth;
    private float curBtnPos; // 按钮位置
    private float offBtnPos; // 按钮关闭时的位置
    private float onBtnPos; // 按钮打开时的位置
    private float startBtnPos; // 按钮开始的位置
    /**
     * Separate from CheckBox's own state; isChecked and setChecked use only this flag.
     */
    private boolean mChecked;
    /**
     * True while listeners run, so a setChecked from a listener updates state without notifying
     * again.
     */
    private boolean mBroadcasting;
    private Paint mPaint;
    private float mFirstDownX;
    private float mFirstDownY;
    private boolean mTurningOn;
    private float mVarVelocity;

    public UISwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public UISwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public UISwitchButton(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        mPaint = new Paint();
        mPaint.setColor(0xFFFFFFFF);
        Resources resources = context.getResources();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.UISwitchButton);
        int width = array.getDimensionPixelSize(1, 0);
        int height = array.getDimensionPixelSize(0, 0);
        array.recycle();
        // Shrinks one side to keep a 250:90 ratio. For example, 500 by 90 (ratio 5.6) becomes
        // width 250, and 250 by 180 (ratio 1.4) becomes height 90. Missing sizes read as 0 and
        // take the 500 by 180 fallback.
        if (width > 0 && height > 0) {
            float ratio = (float) width / height;
            if (ratio > 250f / 90f) {
                width = (int) (height * (250f / 90f));
            } else if (ratio < 250f / 90f) {
                height = (int) (width / (250f / 90f));
            }
        } else {
            width = mCOMMONWIDTHINPIXEL;
            height = mCOMMONHEIGHTINPIXEL;
        }
        mClickTimeout = ViewConfiguration.getPressedStateDuration()
                + ViewConfiguration.getTapTimeout();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        bmBgGreen = BitmapFactory.decodeResource(resources, 2131231300);
        bmBgWhite = BitmapFactory.decodeResource(resources, 2131231288);
        bmBgGreen = Bitmap.createScaledBitmap(bmBgGreen, width, height, true);
        bmBgWhite = Bitmap.createScaledBitmap(bmBgWhite, width, height, true);
        bmCurBgPic = mChecked ? bmBgGreen : bmBgWhite;
        bgWidth = bmBgGreen.getWidth();
        bgHeight = bmBgGreen.getHeight();
        offBtnPos = 0;
        onBtnPos = bgWidth - btnWidth;
        curBtnPos = mChecked ? onBtnPos : offBtnPos;
        // Rounds to whole pixels per second; at density 2, 350 * 2 + 0.5 = 700.5 truncates to 700.
        mVarVelocity = (int) (mVELOCITY * resources.getDisplayMetrics().density + 0.5f);
        mSaveLayerRectF = new RectF(0, 0, bgWidth, bgHeight);
    }

    @Override
    public void setEnabled(boolean enabled) {
        mAlpha = enabled ? mMAXALPHA : (mMAXALPHA / 3);
        super.setEnabled(enabled);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    /**
     * A zero-delay post runs setChecked in a later message, after the current animation frame
     * returns.
     */
    private void setCheckedDelayed(final boolean checked) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setChecked(checked);
            }
        }, 0);
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same state returns at once, so listeners hear only real changes.
        if (mChecked != checked) {
            mChecked = checked;
            curBtnPos = mChecked ? onBtnPos : offBtnPos;
            bmCurBgPic = mChecked ? bmBgGreen : bmBgWhite;
            invalidate();
            // Avoid infinite recursions if setChecked() is called from a
            // listener
            if (mBroadcasting) {
                return;
            }
            mBroadcasting = true;
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(this, mChecked);
            }
            if (mOnCheckedChangeWidgetListener != null) {
                mOnCheckedChangeWidgetListener.onCheckedChanged(this, mChecked);
            }
            mBroadcasting = false;
        }
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeWidgetListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        float dis = Math.abs(x - mFirstDownX);
        float disY = Math.abs(y - mFirstDownY);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                if (parent != null) {
                    // Keeps a scrolling parent from taking over the gesture during a drag.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                mFirstDownX = x;
                mFirstDownY = y;
                startBtnPos = mChecked ? onBtnPos : offBtnPos;
                break;

            case MotionEvent.ACTION_MOVE:
                long time = event.getEventTime() - event.getDownTime();
                // Follows the finger from the touch-down position, clamped to the off and on ends.
                curBtnPos = startBtnPos + event.getX() - mFirstDownX;
                if (curBtnPos >= onBtnPos) {
                    curBtnPos = onBtnPos;
                }
                if (curBtnPos <= offBtnPos) {
                    curBtnPos = offBtnPos;
                }
                // The cutoff is the background midpoint minus half the button; for example,
                // bgWidth 250 and btnWidth 0 give 125.
                if (curBtnPos > (bgWidth / 2 - btnWidth / 2)) {
                    mTurningOn = true;
                } else {
                    mTurningOn = false;
                }
                break;

            case MotionEvent.ACTION_UP:
                float diff = event.getEventTime() - event.getDownTime();
                // A click needs movement under the touch slop on both axes and a duration under
                // mClickTimeout. Otherwise the release animates toward mTurningOn, which keeps its
                // earlier value if no ACTION_MOVE arrived.
                if (disY < mTouchSlop && dis < mTouchSlop && diff < mClickTimeout) {
                    if (mPerformClick == null) {
                        mPerformClick = new PerformClick();
                    }
                    // post returns false when the message cannot be queued, and then the click
                    // runs at once.
                    if (!post(mPerformClick)) {
                        performClick();
                    }
                } else {
                    startAnimation(mTurningOn);
                }
                break;
        }
        invalidate();
        // Events are processed whatever the enabled state. Returning false on ACTION_DOWN only
        // stops the dispatcher from sending the rest of the gesture.
        return isEnabled();
    }

    /**
     * Does not call super.performClick, so registered OnClickListeners are not called. The state
     * changes only when the animation reaches an end.
     */
    @Override
    public boolean performClick() {
        startAnimation(!mChecked); // 点击事件使开关按钮开始缓动动画
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing through an offscreen layer with mAlpha lets restore composite the bitmap at
        // reduced opacity when disabled.
        canvas.saveLayerAlpha(mSaveLayerRectF, mAlpha, Canvas.MATRIX_SAVE_FLAG
                | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        canvas.drawBitmap(bmCurBgPic, 0, 0, mPaint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs; the size is always the scaled bitmap's.
        setMeasuredDimension((int) bgWidth, (int) bgHeight);
    }

    /**
     * Starts from the current position, with the velocity's sign choosing the direction. The first
     * frame runs synchronously here.
     */
    private void startAnimation(boolean turnOn) {
        mAnimating = true;
        mAnimatedVelocity = turnOn ? mVarVelocity : -mVarVelocity;
        mAnimationPosition = curBtnPos;
        new SwitchAnimation().run();
    }

    private void stopAnimation() {
        mAnimating = false;
    }

    private void doAnimation() {
        // At 700 pixels per second, each step moves 700 * 16 / 1000 = 11.2 pixels.
        mAnimationPosition += mAnimatedVelocity * ANIMATION_FRAME_DURATION / 1000;
        // Reaching either end clamps the position, stops the loop and schedules the matching
        // setChecked.
        if (mAnimationPosition <= offBtnPos) {
            stopAnimation();
            mAnimationPosition = offBtnPos;
            setCheckedDelayed(false);
        } else if (mAnimationPosition >= onBtnPos) {
            stopAnimation();
            mAnimationPosition = onBtnPos;
            setCheckedDelayed(true);
        }
        curBtnPos = mAnimationPosition;
        invalidate();
    }

    public void requestAnimationFrame(Runnable r) {
        Message m = new Message();
        m.what = MSG_ANIMATE;
        m.obj = r;
        // Sent with no delay, so frames follow as fast as the queue delivers them; the 16 ms step
        // does not pace them.
        mHandler.sendMessageDelayed(m, 0);
    }

    private class PerformClick implements Runnable {

        @Override
        public void run() {
            performClick();
        }

    }

    private final class SwitchAnimation implements Runnable {

        @Override
        public void run() {
            // The frame that called stopAnimation still posts one more message, which returns
            // here.
            if (!mAnimating) {
                return;
            }
            doAnimation();
            requestAnimationFrame(this);
        }

    }

}
