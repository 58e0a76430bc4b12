/*
 * Draws a ring with a scale of dots and, when valid is set, a filled arc, coloured dots and a
 * pointer marking progress. setValue animates progress exactly as in DoughnutChart, and setValid
 * picks which of two branches onDraw takes. onDraw rotates the canvas -90 degrees about the centre
 * before drawing anything, so angle 0 is the top and angles grow clockwise. Each dot is placed
 * with cos and sin in this rotated frame on a circle of radius half - padding around the view
 * centre, which is the centreline of the arcs drawn in rectFArc. onMeasure follows the same sizing
 * rule as DoughnutChart.
 */
package com.baidu.topsaler.customui.doughnutchart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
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

public class DoughnutChartAnother extends View {

    private int width;
    private int height;

    // 默认进度条色彩
    private int[] colors = new int[]{Color.parseColor("#FFFFFF")};
    private int trackColor = Color.parseColor("#4dffffff");
    private float progress = 0f;
    /**
     * Chooses between the progress drawing and the plain scale in onDraw; false until setValid is
     * called.
     */
    private boolean valid;

    private Paint paint = new Paint();

    public DoughnutChartAnother(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoughnutChartAnother(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only stores the flag; the new state shows on the next redraw, since nothing here calls
     * invalidate.
     */
    public void setValid(boolean valid) {
        this.valid = valid;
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
        // Half the shorter side, by integer division, so a 601 x 600 view gives 300.
        int half = Math.min(width, height) / 2;

        Resources res = getResources();

        // 旋转预先-90度
        canvas.rotate(-90, width / 2, height / 2);

        initPaint();
        float ringWidth = res.getDimensionPixelOffset(R.dimen.fKf);
        // Half the stroke width, so the stroke's outer edge meets the square's edge and the ring
        // centreline has radius half - padding.
        float padding = ringWidth / 2;
        paint.setStrokeWidth(ringWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(trackColor);
        paint.setAntiAlias(true);
        RectF rectFArc = new RectF(
                padding + (width > height ? Math.abs(width - height) / 2 : 0),
                padding + (height > width ? Math.abs(height - width) / 2 : 0),
                (float) width - padding - (width > height ? Math.abs(width - height) / 2 : 0),
                (float) height - padding - (height > width ? Math.abs(height - width) / 2 : 0)
        );

        // Full-circle background track; everything else is drawn over it.
        canvas.drawArc(rectFArc, 0, 360, false, paint);

        if (valid) {
            initPaint();
            // Same dimension as the track, so the progress stroke covers the track exactly and
            // padding keeps its value.
            float progressWidth = res.getDimensionPixelOffset(R.dimen.fKf);
            padding = progressWidth / 2;

            // 绘制进度条
            paint.setStrokeWidth(progressWidth);
            paint.setStrokeCap(Paint.Cap.ROUND);    // 线头为圆形
            paint.setStyle(Paint.Style.STROKE);     // 设置绘制样式（此处为中间点为圆心，线往内外两侧扩散）
            // 设置线段渐变
            if (colors.length > 1) {
                paint.setShader(new SweepGradient(width / 2, height / 2, colors, null));
            } else {
                paint.setColor(colors[0]);
            }
            // A zero sweep is replaced by 0.1 degrees and stored back into progress, so the round
            // caps still draw a dot at the start; the dot counts below then use 0.1.
            if (progress == 0) {
                progress = 0.1f;
            }

            // Sweeps clockwise from the top for progress degrees in the colour or gradient chosen
            // above.
            canvas.drawArc(rectFArc, 0, progress, false, paint);

            // 绘制刻度点
            float smallDotRadius = res.getDimensionPixelOffset(R.dimen.fKg);
            float largeDotRadius = res.getDimensionPixelOffset(R.dimen.fKc);
            paint.setStrokeWidth(smallDotRadius);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#2c91ff"));
            paint.setAntiAlias(true);
            // 小圆点，每隔9度绘制一个
            int size = (int) Math.floor(progress) / 9 + 1;
            for (int i = 0; i < size; i++) {
                // Dots are centred on the view centre with a radius from the shorter side, so they
                // lie on the ring.
                double usedX = width / 2 + (half - padding) * Math.cos(Math.toRadians(9 * i));
                double usedY = height / 2 + (half - padding) * Math.sin(Math.toRadians(9 * i));
                canvas.drawCircle((float) usedX,
                        (float) usedY,
                        smallDotRadius, paint);
            }

            paint.setStrokeWidth(largeDotRadius);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#2c91ff"));
            paint.setAntiAlias(true);

            // Progress 100 gives 100 / 36 + 1 = 3 large blue dots at 0, 36 and 72 degrees.
            size = (int) Math.floor(progress) / 36 + 1;
            for (int i = 0; i < size; i++) {
                double usedX = width / 2 + (half - padding) * Math.cos(Math.toRadians(36 * i));
                double usedY = height / 2 + (half - padding) * Math.sin(Math.toRadians(36 * i));
                canvas.drawCircle((float) usedX,
                        (float) usedY,
                        largeDotRadius, paint);
            }

            paint.setStrokeWidth(smallDotRadius);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#ffffff"));
            paint.setAntiAlias(true);

            // White small dots on the rest of the ring: progress 100 gives 260 / 9 - 1 = 27 dots.
            size = (int) Math.floor(360.0 - progress) / 9 - 1;
            float baseSpace = 9f;
            // progress / 9 * 9 is float arithmetic, so baseSpace is 9 + progress; for progress 100
            // the white dots sit at 109, 118, ..., 343 degrees.
            baseSpace += progress / 9 * 9;
            for (int i = 0; i < size; i++) {
                double usedX = width / 2 + (half - padding) * Math.cos(Math.toRadians(i * 9 + baseSpace));
                double usedY = height / 2 + (half - padding) * Math.sin(Math.toRadians(i * 9 + baseSpace));
                canvas.drawCircle((float) usedX,
                        (float) usedY,
                        smallDotRadius, paint);
            }

            paint.setStrokeWidth(largeDotRadius);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#ffffff"));
            paint.setAntiAlias(true);

            // For progress 100, 260 / 36 - 1 = 6 large white dots, starting at 36 + 100 = 136
            // degrees and ending at 316.
            size = (int) Math.floor(360.0 - progress) / 36 - 1;
            baseSpace = 36f;
            baseSpace += progress / 36 * 36;
            for (int i = 0; i < size; i++) {
                double usedX = width / 2 + (half - padding) * Math.cos(Math.toRadians(i * 36 + baseSpace));
                double usedY = height / 2 + (half - padding) * Math.sin(Math.toRadians(i * 36 + baseSpace));
                canvas.drawCircle((float) usedX,
                        (float) usedY,
                        largeDotRadius, paint);
            }

            // Pointer at the progress angle: two lines from points 2.5 large-dot radii outside and
            // inside the ring to a tip on the ring 3 degrees further on, forming a chevron that
            // points clockwise; at 360 or more nothing is drawn.
            if (progress < 360) {
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.parseColor("#2c91ff"));
                // With a large-dot radius of 4 px, halfLength is 10, so the two end points lie at
                // radius half - padding + 10 and half - padding - 10.
                double halfLength = 2.5 * largeDotRadius;
                double startRadius = half - padding + halfLength;
                double endRadius = half - padding - halfLength;
                float verDeg = progress;
                float horDeg = progress + 3;
                double startX = width / 2 + (startRadius) * Math.cos(Math.toRadians(verDeg));
                double startY = height / 2 + (startRadius) * Math.sin(Math.toRadians(verDeg));
                double endX = width / 2 + (endRadius) * Math.cos(Math.toRadians(verDeg));
                double endY = height / 2 + (endRadius) * Math.sin(Math.toRadians(verDeg));
                double width1 = width / 2 + (half - padding) * Math.cos(Math.toRadians(horDeg));
                double height1 = height / 2 + (half - padding) * Math.sin(Math.toRadians(horDeg));

                Path path = new Path();
                path.moveTo((float) width1,
                        (float) height1);
                path.lineTo((float) startX,
                        (float) startY);
                path.lineTo((float) endX,
                        (float) endY);
                path.close();
                // Stroked with the width still set to the large-dot radius from the dot pass
                // above.
                canvas.drawLine((float) startX,
                        (float) startY,
                        (float) width1,
                        (float) height1, paint);
                canvas.drawLine((float) endX,
                        (float) endY,
                        (float) width1,
                        (float) height1, paint);
            }
        } else {
            // Invalid state: white dots round the whole ring, 40 small ones every 9 degrees and 10
            // large ones every 36 degrees, on the circle given by the track stroke's padding.
            float smallDotRadius = res.getDimensionPixelOffset(R.dimen.fKg);
            float largeDotRadius = res.getDimensionPixelOffset(R.dimen.fKc);
            paint.setStrokeWidth(smallDotRadius);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#ffffff"));
            paint.setAntiAlias(true);
            int size = (int) Math.floor(360) / 9;
            for (int i = 0; i < size; i++) {
                double usedX = width / 2 + (half - padding) * Math.cos(Math.toRadians(0 + 9 * i));
                double usedY = height / 2 + (half - padding) * Math.sin(Math.toRadians(0 + 9 * i));
                canvas.drawCircle((float) usedX,
                        (float) usedY,
                        smallDotRadius, paint);
            }

            paint.setStrokeWidth(largeDotRadius);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#ffffff"));
            paint.setAntiAlias(true);

            size = (int) Math.floor(360) / 36;
            for (int i = 0; i < size; i++) {
                double usedX = width / 2 + (half - padding) * Math.cos(Math.toRadians(0 + 36 * i));
                double usedY = height / 2 + (half - padding) * Math.sin(Math.toRadians(0 + 36 * i));
                canvas.drawCircle((float) usedX,
                        (float) usedY,
                        largeDotRadius, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));
    }

    /**
     * Exact size for EXACTLY, the smaller of 600 and the limit for AT_MOST, otherwise 600.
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
