/*
 * Draws a corner label inside a square, either as a filled triangle in one corner or as a diagonal
 * band, with the text rotated 45 degrees to run along it. Attributes are read once in the
 * constructor. Most setters store a value and call invalidate, and onDraw copies colour, size and
 * bold into the paints on every pass. The corner is chosen by exact match of mGravity against four
 * TOP/BOTTOM and LEFT/RIGHT pairs. Measurement sizes the view from the text width scaled by the
 * square root of two, bounded below by minSize.
 */
package com.baidu.topsaler.customui.labelview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.baidu.topsaler.customui.R;

/**
 * A label view used to display a simple label.
 */
public class LabelView extends View {

    private Paint mTextPaint;
    private Paint backgroundPaint;
    private Path mPath;

    private String text;
    private int mTextColor;
    private float mTextSize;
    private boolean textBold;
    private boolean textAllCaps;
    private boolean fillTriangle;

    private int mBackgroundColor;
    private float mPadding;

    private int mGravity;

    /**
     * Lower bound in pixels for a measured side whenever the mode is not EXACTLY.
     */
    private float minSize;

    /**
     * Only the filled TOP|RIGHT case reads this, rounding the triangle's right-angle corner with
     * mRadius.
     */
    private boolean rounded;
    private float mRadius;

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPath = new Path();
        readAttributes(context, attrs);
        // Centre alignment makes the x passed to drawText the middle of the text, which the draw
        // helpers set to the middle of the padded width.
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LabelView);
        // Stays null when the attribute is absent.
        text = a.getString(R.styleable.LabelView_text);
        mTextColor = a.getColor(R.styleable.LabelView_textColor, Color.parseColor("#ffffff"));
        mTextSize = a.getDimension(R.styleable.LabelView_textSize, sp2px(11));
        textBold = a.getBoolean(R.styleable.LabelView_textBold, true);
        textAllCaps = a.getBoolean(R.styleable.LabelView_textAllCaps, true);
        fillTriangle = a.getBoolean(R.styleable.LabelView_fillTriangle, false);
        mBackgroundColor = a.getColor(R.styleable.LabelView_backgroundColor, Color.parseColor("#FF4081"));
        // fillTriangle is read first because this default depends on it: 35 dp for a filled
        // triangle, 50 dp for a band.
        minSize = a.getDimension(R.styleable.LabelView_minSize, dp2px(fillTriangle ? 35 : 50));
        mPadding = a.getDimension(R.styleable.LabelView_padding, dp2px(3.5f));
        mGravity = a.getInt(R.styleable.LabelView_gravity, Gravity.TOP | Gravity.LEFT);
        rounded = a.getBoolean(R.styleable.LabelView_rounded, false);
        mRadius = a.getDimension(R.styleable.LabelView_radius, dp2px(5));
        a.recycle();
    }

    public void setTextColor(int textColor) {
        this.mTextColor = textColor;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextSize(float textSize) {
        // Takes sp and stores pixels, whereas the XML attribute is already a dimension; at
        // scaledDensity 3, 11 becomes 33, and getTextSize returns the pixel value.
        this.mTextSize = sp2px(textSize);
        invalidate();
    }

    public void setTextBold(boolean textBold) {
        this.textBold = textBold;
        invalidate();
    }

    public void setFillTriangle(boolean fillTriangle) {
        this.fillTriangle = fillTriangle;
        invalidate();
    }

    public void setTextAllCaps(boolean textAllCaps) {
        this.textAllCaps = textAllCaps;
        invalidate();
    }

    public void setBgColor(int bgColor) {
        this.mBackgroundColor = bgColor;
        invalidate();
    }

    public void setMinSize(float minSize) {
        // Takes dp; invalidate only redraws, so the new minimum is used at the next measure pass.
        this.minSize = dp2px(minSize);
        invalidate();
    }

    public void setPadding(float padding) {
        this.mPadding = dp2px(padding);
        invalidate();
    }

    public void setGravity(int gravity) {
        this.mGravity = gravity;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public int getBgColor() {
        return mBackgroundColor;
    }

    public float getMinSize() {
        return minSize;
    }

    public float getPadding() {
        return mPadding;
    }

    public int getGravity() {
        return mGravity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The height serves as the side of a square on both axes, so every shape and text position
        // derives from it and the width is not read.
        int side = this.getHeight();
        // Paints are configured here on every pass because the setters only store fields.
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setFakeBoldText(textBold);
        backgroundPaint.setColor(mBackgroundColor);

        // Full line height, since ascent is negative; it sets the band's thickness.
        float height = mTextPaint.descent() - mTextPaint.ascent();
        // A right triangle fills half the square with its right angle at the gravity corner and
        // its long side on the opposite diagonal; a gravity other than the four exact pairs draws
        // nothing in either branch.
        if (fillTriangle) {
            // 填满三角形
            if (mGravity == (Gravity.TOP | Gravity.LEFT)) {
                // draw text background
                mPath.reset();
                mPath.moveTo(0, 0);
                mPath.lineTo(0, side);
                mPath.lineTo(side, 0);
                mPath.close();
                canvas.drawPath(mPath, backgroundPaint);

                // draw text
                drawCornerText(side, -45, canvas, true);
            } else if (mGravity == (Gravity.TOP | Gravity.RIGHT)) {
                if (rounded == false) {
                    // draw text background
                    mPath.reset();
                    mPath.moveTo(side, 0);
                    mPath.lineTo(0, 0);
                    mPath.lineTo(side, side);
                    mPath.close();
                    canvas.drawPath(mPath, backgroundPaint);
                } else {
                    // draw text background
                    mPath.reset();
                    mPath.moveTo(0, 0);
                    // The top edge stops mRadius short of the corner, exactly where the arc
                    // starting at 270 degrees begins.
                    mPath.lineTo(side - mRadius, 0);
                    // Rounds the top-right corner with a quarter arc starting at 270 degrees (top
                    // edge) and sweeping 90 degrees to the right edge. The radius is
                    // mRadius.
                    RectF mRectF = new RectF(side - 2 * mRadius, 0, side, 2 * mRadius);
                    mPath.arcTo(mRectF, 270, 90);
                    mPath.lineTo(side, side);
                    mPath.close();
                    canvas.drawPath(mPath, backgroundPaint);

                }
                // draw text
                drawCornerText(side, 45, canvas, true);
            } else if (mGravity == (Gravity.BOTTOM | Gravity.LEFT)) {
                // draw text background
                mPath.reset();
                mPath.moveTo(0, side);
                mPath.lineTo(0, 0);
                mPath.lineTo(side, side);
                mPath.close();
                canvas.drawPath(mPath, backgroundPaint);

                // draw text
                drawCornerText(side, 45, canvas, false);
            } else if (mGravity == (Gravity.BOTTOM | Gravity.RIGHT)) {
                // draw text background
                mPath.reset();
                mPath.moveTo(side, side);
                mPath.lineTo(0, side);
                mPath.lineTo(side, 0);
                mPath.close();
                canvas.drawPath(mPath, backgroundPaint);

                // draw text
                drawCornerText(side, -45, canvas, false);
            }
        } else {
            // Along each edge the band covers its perpendicular thickness times sqrt(2): with
            // padding 10 and text height 30, (20 + 30) * 1.414 is about 70.7 px.
            double bandEdge = (mPadding * 2 + height) * Math.sqrt(2);
            if (mGravity == (Gravity.TOP | Gravity.LEFT)) {
                // draw text background
                mPath.reset();
                // The band is a trapezoid between the corner diagonal and a parallel line that is
                // bandEdge closer to the corner.
                mPath.moveTo(0, (float) (side - bandEdge));
                mPath.lineTo(0, side);
                mPath.lineTo(side, 0);
                mPath.lineTo((float) (side - bandEdge), 0);
                mPath.close();
                canvas.drawPath(mPath, backgroundPaint);
                // -45 turns the text along the rising diagonal, and with top set the shift moves
                // it toward the top-left corner into the band's middle.
                drawRotatedText(side, -45, canvas, height, true);

            } else if (mGravity == (Gravity.TOP | Gravity.RIGHT)) {
                // draw text background
                mPath.reset();
                // The band hugs the diagonal from (0,0) to (side,side) and reaches bandEdge along
                // each edge toward the top-right corner.
                mPath.moveTo(0, 0);
                mPath.lineTo((float) bandEdge, 0);
                mPath.lineTo(side, (float) (side - bandEdge));
                mPath.lineTo(side, side);
                mPath.close();
                canvas.drawPath(mPath, backgroundPaint);
                drawRotatedText(side, 45, canvas, height, true);
            } else if (mGravity == (Gravity.BOTTOM | Gravity.LEFT)) {
                // draw text background
                mPath.reset();
                // Same diagonal as TOP|RIGHT, with the band widened toward the bottom-left corner
                // instead.
                mPath.moveTo(0, 0);
                mPath.lineTo(0, (float) (bandEdge));
                mPath.lineTo((float) (side - bandEdge), side);
                mPath.lineTo(side, side);
                mPath.close();
                canvas.drawPath(mPath, backgroundPaint);
                drawRotatedText(side, 45, canvas, height, false);
            } else if (mGravity == (Gravity.BOTTOM | Gravity.RIGHT)) {
                // draw text background
                mPath.reset();
                // Band along the rising diagonal from (0,side) to (side,0), widened toward the
                // bottom-right corner.
                mPath.moveTo(0, side);
                mPath.lineTo((float) bandEdge, side);
                mPath.lineTo(side, (float) bandEdge);
                mPath.lineTo(side, 0);
                mPath.close();
                canvas.drawPath(mPath, backgroundPaint);

                drawRotatedText(side, -45, canvas, height, false);
            }
        }
    }

    /**
     * Rotates the canvas about the square's centre, centres the text vertically on that point,
     * then shifts it by half the band thickness toward the corner, which lands it midway across
     * the band.
     */
    private void drawRotatedText(int wLeng, float degrees, Canvas canvas, float textHeight, boolean top) {
        canvas.save();
        canvas.rotate(degrees, wLeng / 2.0f, wLeng / 2.0f);

        float dy;
        if (top) {
            dy = -((textHeight + mPadding * 2) / 2);
        } else {
            dy = (textHeight + mPadding * 2) / 2;
        }
        // Subtracting the mean of descent and ascent centres the glyphs; e.g. side 200, ascent
        // -24, descent 6, dy -25 gives 100 + 9 - 25 = 84.
        float baseline = (wLeng / 2 - ((mTextPaint.descent() + mTextPaint.ascent()) / 2)) + dy;

        // Nothing is drawn while text is null, since toUpperCase on null throws. The upper-casing
        // uses the default locale.
        if (text != null) {
            // x is the middle of the width left after padding; the integer division drops the half
            // pixel for an odd remainder.
            canvas.drawText(textAllCaps ? text.toUpperCase() : text,
                    getPaddingLeft() + (wLeng - getPaddingLeft() - getPaddingRight()) / 2, baseline,
                    mTextPaint);
        }
        // Restores the unrotated canvas so later drawing is not turned.
        canvas.restore();
    }

    private void drawCornerText(int wLeng, float degrees, Canvas canvas, boolean top) {
        canvas.save();
        canvas.rotate(degrees, wLeng / 2.0f, wLeng / 2.0f);
        float dy;
        if (top) {
            // Places the text a quarter side from the centre toward the corner, inside the
            // triangle; with side 200, dy is -50, computed in ints.
            dy = -wLeng / 4;
        } else {
            dy = wLeng / 4;
        }
        float baseline = (wLeng / 2 - ((mTextPaint.descent() + mTextPaint.ascent()) / 2)) + dy;

        if (text != null) {
            canvas.drawText(textAllCaps ? text.toUpperCase() : text,
                    getPaddingLeft() + (wLeng - getPaddingLeft() - getPaddingRight()) / 2, baseline,
                    mTextPaint);
        }
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureSize(widthMeasureSpec);
        int height = measureSize(widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @SuppressWarnings("NumericCastThatLosesPrecision")
    private int measureSize(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            int padding = getPaddingLeft() + getPaddingRight();
            mTextPaint.setColor(mTextColor);
            mTextPaint.setTextSize(mTextSize);

            // Concatenation turns a null text into the four characters "null", which are measured
            // instead; padding is added before scaling.
            result = padding + (int) mTextPaint.measureText("" + text);
            // The compound assignment narrows back to int by truncation: 84 * sqrt(2) = 118.8
            // gives 118.
            result *= Math.sqrt(2);
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
            // minSize is applied last, so it outranks the AT_MOST limit; a 100 px cap with minSize
            // 150 yields 150.
            result = Math.max((int) minSize, result);
        }
        return result;
    }

    protected int dp2px(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 3.5 dp at density 3 is 10.5 + 0.5, giving
        // 11.
        return (int) (dp * scale + 0.5f);
    }

    protected int sp2px(float sp) {
        // scaledDensity includes the user's font scale, so sizes set through setTextSize follow
        // that setting.
        final float scale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }
}
