/*
 * Draws a ring progress indicator whose filled arc sweeps progress degrees clockwise from the top
 * of a square centred in the view. setValue animates progress toward the target and invalidates on
 * every frame, so onDraw repaints each in-between value. onDraw draws the unfilled remainder as
 * short track-coloured dashes, then the filled arc over them using the colors array.
 */
package com.baidu.topsaler.customui.doughnutchart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.baidu.topsaler.customui.R;

/**
 * 环形进度控件
 *
 */

public class DoughnutChart extends View {

    /**
     * Refreshed from getWidth and getHeight at the start of every onDraw.
     */
    private int width;
    private int height;

    // 默认进度条色彩
    private int[] colors = new int[]{Color.parseColor("#05E0FF"), Color.parseColor("#5D55F6"), Color.parseColor("#05E0FF")};
    private int trackColor = Color.parseColor("#D8D8D8");
    private float progress = 0f;

    private Paint paint = new Paint();

    public DoughnutChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoughnutChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void resetParams() {
        width = getWidth();
        height = getHeight();
    }

    private void initPaint() {
        paint.reset();
        paint.setAntiAlias(true);
    }

    /**
     * 设置圆环填充颜色<br/>
     * 如果需要单色圆环，则colors数组只需要指定一个色值<br/>
     * 如果需要渐变圆环，则colors数组根据情况按顺序指定2-n个色值
     */
    public void setColors(int[] colors) {
        this.colors = colors;
    }

    /**
     * 设置进度角度（0-360）
     */
    public void setValue(float value) {
        ValueAnimator va = ValueAnimator.ofFloat(progress, value);
        va.setDuration(300);
        va.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float v) {
                // Ease-out cubic 1 - (1 - v)^3: halfway through the 300 ms, v = 0.5 gives 0.875,
                // so most of the change happens early.
                return 1 - (1 - v) * (1 - v) * (1 - v);
            }
        });
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                progress = (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        va.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        resetParams();

        Resources res = getResources();

        initPaint();
        float trackWidth = res.getDimensionPixelOffset(R.dimen.fKd);
        float padding = trackWidth * 2;
        paint.setStrokeWidth(trackWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(trackColor);
        paint.setAntiAlias(true);
        // Square centred in the view and inset by padding on every side: for 800 x 600 with
        // padding 20, left = 20 + 100 = 120, top = 20, right = 680, bottom = 580.
        RectF rectFArc = new RectF(
                padding + (width > height ? Math.abs(width - height) / 2 : 0),
                padding + (height > width ? Math.abs(height - width) / 2 : 0),
                (float) width - padding - (width > height ? Math.abs(width - height) / 2 : 0),
                (float) height - padding - (height > width ? Math.abs(height - width) / 2 : 0)
        );
        // 绘制精确度
        float accuracy = 0.6f;
        // Dashes 0.6 degrees long every 3.6 degrees, from the progress angle up to 360, shifted by
        // -90 so 0 lies at the top; progress 180 leaves dashes on the left half only.
        for (float i = progress; i < 360f; i += 3.6f) {
            canvas.drawArc(rectFArc, i + (-90), accuracy, false, paint);//小弧形
        }
        initPaint();

        // Rotating the canvas also moves the SweepGradient's start to the top, so the gradient
        // begins where the arc begins.
        canvas.rotate(-90, width / 2, height / 2);

        paint.setStrokeWidth(res.getDimensionPixelOffset(R.dimen.fKe));
        paint.setStrokeCap(Paint.Cap.ROUND);    // 线头为圆形
        paint.setStyle(Paint.Style.STROKE);     // 设置绘制样式（此处为中间点为圆心，线往内外两侧扩散）
        // 设置线段渐变
        if (colors.length > 1) {
            paint.setShader(new SweepGradient(width / 2, height / 2, colors, null));
        } else {
            paint.setColor(colors[0]);
        }
        canvas.drawArc(rectFArc, 0, progress, false, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));
    }

    /**
     * EXACTLY uses the given size, AT_MOST takes the smaller of 600 and the limit (400 gives 400),
     * any other mode gives 600.
     */
    private int measureSize(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = 600;

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }
        return result;
    }

}
