/*
 * Draws a horizontal progress track with a rounded marker box above it that carries a downward
 * arrow and the percentage text. Measurement fixes mWidth and a height built from the dp sizes
 * computed at construction. onDraw paints from three package-visible fields, progressX, markerX
 * and progressText, which ProgressAnimatorListener writes on each animation frame before calling
 * invalidate. The marker and its text occupy y = 0 to barHeight, the arrow hangs below the marker,
 * and the track is stroked at barHeight + topMargin.
 */
package com.baidu.topsaler.customui.horizontalprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.text.DecimalFormat;

public class HorizontalProgressBar extends View {

    private int borderWidth;
    private int lineWidth;
    private int arrowHeight;
    int markerWidth;
    private int barHeight;
    private int cornerRadius;
    private int textSize;

    /**
     * Measured width, kept package-visible because the animator listener scales progress against
     * it and clamps the marker with it.
     */
    int mWidth;
    private int mHeight;
    private int totalHeight;

    private int topMargin;
    private int duration = 1000;
    private int animDuration = 500;


    private int bgColor = 0xffececec;
    private int progressColor = 0xff55acef;

    /**
     * X of the filled track's end in pixels; it starts at 0, so nothing is filled before the first
     * animation update.
     */
    float progressX;
    /**
     * Left edge of the marker box; it stays 0 until progress passes half a marker width, so the
     * marker starts flush with the left edge.
     */
    float markerX;


    private Paint progressPaint;
    private Paint bgPaint;
    private Paint markerPaint;
    private Paint textPaint;
    private Path path = new Path();
    private RectF rectF = new RectF();
    private Rect textBounds = new Rect();
    /**
     * Holds only the digits; drawProgressText appends the percent sign when painting.
     */
    String progressText = "0";

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        initPaint();
    }

    private void init() {
        lineWidth = dp2px(4);
        barHeight = dp2px(15);
        markerWidth = dp2px(30);
        borderWidth = dp2px(1);
        arrowHeight = dp2px(3);
        cornerRadius = dp2px(2);
        textSize = sp2px(10);

        topMargin = dp2px(8);
        // Sums the marker, border, arrow, track stroke and gap heights; at density 1 that is 15 +
        // 1 + 3 + 4 + 8 = 31 px.
        totalHeight = barHeight + borderWidth + arrowHeight + lineWidth + topMargin;
    }


    private void initPaint(){
        bgPaint = createPaint(lineWidth, bgColor, Paint.Style.STROKE);
        progressPaint = createPaint(lineWidth, progressColor, Paint.Style.STROKE);
        markerPaint = createPaint(borderWidth, progressColor, Paint.Style.FILL);
        initTextPaint();
    }

    private void initTextPaint() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
    }

    /**
     * All paints get round caps, so the two track lines end in rounded tips that reach half the
     * stroke width past their endpoints.
     */
    private Paint createPaint(int width, int color,  Paint.Style style) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(width);
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(style);
        return paint;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        mWidth = measureWidth(widthMode, widthSize);
        mHeight = measureHeight(heightMode, heightSize);

        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * For AT_MOST the bar fills the available width; for UNSPECIFIED it takes at least the marker
     * width plus padding.
     */
    private int measureWidth(int mode, int size) {
        switch (mode) {
            case MeasureSpec.EXACTLY:
                mWidth = size;
                break;
            case MeasureSpec.AT_MOST:
                mWidth = size;
                break;
            case MeasureSpec.UNSPECIFIED:
                mWidth = Math.max(size, markerWidth + getPaddingLeft() + getPaddingRight());
                break;
        }
        return mWidth;
    }

    private int measureHeight(int mode, int size) {
        switch (mode) {
            case MeasureSpec.EXACTLY:
                mHeight = size;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // Both non-exact modes return totalHeight without comparing it to the offered size
                // or adding vertical padding.
                mHeight = totalHeight;
                break;
        }
        return mHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background track runs from the left padding to the full view width, and the progress
        // line is drawn over it up to progressX, so this order keeps the fill visible.
        canvas.drawLine(getPaddingLeft(),barHeight + topMargin, getWidth(), barHeight + topMargin, bgPaint);
        canvas.drawLine(getPaddingLeft(), barHeight + topMargin, progressX, barHeight + topMargin, progressPaint);

        // Marker and text come after the track so they sit on top; the text must follow the marker
        // box to show on its fill.
        drawProgress(canvas);
        drawProgressText(canvas, progressText);
    }

    /**
     * 绘制进度
     * @param canvas 画布
     */
    private void drawProgress(Canvas canvas) {
        drawRoundBar(canvas);
        drawArrow(canvas);
    }

    /**
     * 绘制圆角矩形
     * @param canvas 画布
     */
    private void drawRoundBar(Canvas canvas) {
        rectF.set(markerX, 0, markerWidth + markerX, barHeight);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, markerPaint);
    }

    /**
     * 绘制三角形
     * @param canvas 画布
     */
    private void drawArrow(Canvas canvas) {
        // The triangle's base spans 2 * arrowHeight along the marker's bottom edge, centred under
        // it, with the tip arrowHeight lower; markerWidth / 2 is integer division.
        path.moveTo(markerWidth / 2 - arrowHeight + markerX, barHeight);
        path.lineTo(markerWidth / 2 + markerX, barHeight + arrowHeight);
        path.lineTo(markerWidth / 2 + arrowHeight + markerX, barHeight);
        canvas.drawPath(path, markerPaint);
        // The shared path is cleared after drawing so the next frame does not add a second
        // triangle to it.
        path.reset();
    }

    private void drawProgressText(Canvas canvas, String progressText) {
        textBounds.left = (int) markerX;
        textBounds.top = 0;
        textBounds.right = (int) (markerWidth + markerX);
        textBounds.bottom = barHeight;

        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Centres the font's top-to-bottom box inside the marker; e.g. bottom 45, fm.top -30,
        // fm.bottom 8 gives (45 + 30 - 8) / 2 = 33.
        int baseline = (textBounds.bottom + textBounds.top - fontMetrics.bottom - fontMetrics.top) / 2;
        canvas.drawText(progressText + "%", textBounds.centerX(), baseline, textPaint);
    }

    /**
     * With the "0" pattern an int is written as plain digits, e.g. 42 gives "42".
     */
    public static String formatProgress(int percent) {
        return new DecimalFormat("0").format(percent);
    }

    public static int toInt(double f) {
        // Truncates toward zero, so 42.9 shows as 42 until the value reaches 43.
        return (int) f;
    }

    /**
     * dp 2 px
     */
    protected int dp2px(int dpVal) {
        // The cast truncates: 15 dp at density 1.5 is 22.5 and becomes 22 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, getResources().getDisplayMetrics());
    }

    /**
     * sp 2 px
     */
    protected int sp2px(int spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spVal, getResources().getDisplayMetrics());
    }

    public interface ProgressListener {
        /**
         * Receives the raw animated percentage, fractional part included.
         */
        void onProgress(float progress);
    }

    /**
     * Null means no callback; otherwise it is called on every animation frame.
     */
    ProgressListener listener;

}
