/*
 * Draws a pie or ring chart from a PieData's single data set and maps taps back to slices. setData
 * works out each slice's sweep and running end angle once. onDraw lays out the slices, value
 * labels, hole, centre text, description and legend from those angles, and indexAt searches the
 * running angles to find the slice under a touch. The centre and radius are recomputed from the
 * view size, the legend position and the public x and radius fields on every draw and every hit
 * test, so the two always agree. An animation scales every sweep by a shared phase that runs from
 * 0 to 1.
 */
package com.baidu.newbridge.view.shapechar.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.newbridge.view.shapechar.data.Entry;
import com.baidu.newbridge.view.shapechar.data.PieData;
import com.baidu.newbridge.view.shapechar.data.PieDataSet;
import com.baidu.newbridge.view.shapechar.interfaces.OnChartValueSelectedListener;
import com.baidu.newbridge.view.shapechar.utils.Legend;

import java.util.List;

/**
 * A pie (or ring) chart: one slice per value in its colour, a hole with a centre text, the values
 * as percentages on the slices, and a legend of the x labels. A tap on a slice selects it (it
 * stands out) and tells the listener. The public x, r and radius place it: x shifts the pie
 * sideways, r is the legend's left edge when it stands right of the chart, radius the pie's
 * radius (dp; 0 fits the view).
 */
public class PieChart extends View {

    /** The legend's left edge (pixels) when it stands right of the chart; 0 puts it right of the pie. */
    public int r;

    /** How far the pie's centre is moved sideways (pixels). */
    public int x;

    /** The pie's radius in dp; 0 fits it to the view. */
    public int radius;

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF circle = new RectF();

    private final Legend legend = new Legend();

    private PieData data;

    private OnChartValueSelectedListener listener;

    /**
     * When set, the hole takes the view's background colour if that is a plain colour, otherwise
     * white.
     */
    private boolean holeTransparent;

    private float holeRadiusPercent = 50f;

    private String description = "";

    private boolean drawYValues = true;

    private boolean drawCenterText = true;

    private boolean drawHole = true;

    /**
     * Start angle in degrees as Canvas.drawArc measures them, clockwise from three o'clock; 270
     * starts at twelve o'clock.
     */
    private float rotationAngle = 270f;

    private boolean rotationEnabled = true;

    private boolean usePercentValues;

    private String centerText = "";

    /**
     * Index of the selected slice, or -1. It is cleared by setData and by tapping the selected
     * slice again.
     */
    private int highlighted = -1;

    /**
     * Fraction of each sweep that is drawn, from 0 to 1. After an animation it keeps the
     * animator's last value.
     */
    private float phase = 1f;

    /**
     * Sweep of each slice in degrees, filled by calcAngles.
     */
    private float[] drawAngles = new float[0];

    /**
     * Running total of the sweeps, so each entry is that slice's end angle measured from
     * rotationAngle; the hit test searches it.
     */
    private float[] absoluteAngles = new float[0];

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        holePaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(sp(12));
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setHoleColorTransparent(boolean transparent) {
        holeTransparent = transparent;
        invalidate();
    }

    /**
     * The hole's radius in percent of the pie's radius.
     */
    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description == null ? "" : description;
        invalidate();
    }

    public void setDrawYValues(boolean enabled) {
        drawYValues = enabled;
        invalidate();
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
        invalidate();
    }

    /**
     * Where the first slice starts, in degrees clockwise from three o'clock.
     */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
        invalidate();
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
        invalidate();
    }

    public void setCenterText(String text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public Legend getLegend() {
        return legend;
    }

    public PieData getData() {
        return data;
    }

    /**
     * Angles are computed only here, so changes made to the data set afterwards are not drawn or
     * hit-tested until setData is called again.
     */
    public void setData(PieData data) {
        this.data = data;
        highlighted = -1;
        calcAngles();
        invalidate();
    }

    /**
     * Selects the slices at the indices (only the first counts); null selects none.
     */
    public void highlightValues(int[] indices) {
        highlighted = indices == null || indices.length == 0 ? -1 : indices[0];
        invalidate();
    }

    /**
     * Grows the slices in from nothing over the longer of the two durations (ms).
     */
    public void animateXY(int durationMillisX, int durationMillisY) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        // A single animator drives phase, so the two durations only decide how long it runs.
        animator.setDuration(Math.max(durationMillisX, durationMillisY));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Turns each value into its share of 360 degrees. For example, values 1, 1 and 2 sum to 4,
     * giving sweeps of 90, 90 and 180 and running ends of 90, 180 and 360. A zero sum gives
     * all-zero sweeps instead of dividing by zero, and no data gives empty arrays.
     */
    private void calcAngles() {
        PieDataSet set = data == null ? null : data.getDataSet();
        int count = set == null ? 0 : set.getEntryCount();
        drawAngles = new float[count];
        absoluteAngles = new float[count];
        if (count == 0) {
            return;
        }
        float sum = set.getYValueSum();
        List<Entry> entries = set.getYVals();
        float total = 0;
        for (int i = 0; i < count; i++) {
            drawAngles[i] = sum == 0 ? 0 : entries.get(i).getVal() / sum * 360f;
            total += drawAngles[i];
            absoluteAngles[i] = total;
        }
    }

    /**
     * Without a legend below, the pie fits the smaller side less a 10 dp margin. With the legend
     * below, the pie may use only a third of the height, which leaves room for the list.
     */
    private float pieRadius() {
        float fit = Math.min(getWidth(), getHeight()) / 2f - dp(10);
        if (legend.getPosition() == Legend.LegendPosition.PIECHART_BELOW_LIST) {
            fit = Math.min(getWidth() / 2f, getHeight() / 3f) - dp(10);
        }
        // A set radius is capped by the fitted size but never drops below half of itself. At
        // density 2, radius 100 gives 200 px: a fit of 150 px yields 150, while a fit of 80 px
        // yields 100.
        return radius > 0 ? Math.min(dp(radius), Math.max(fit, dp(radius) / 2)) : fit;
    }

    private float centerX() {
        return getWidth() / 2f + x;
    }

    private float centerY() {
        if (legend.getPosition() == Legend.LegendPosition.PIECHART_BELOW_LIST) {
            // With the legend below, the pie sits at the top, its upper edge 10 dp from the view's
            // top.
            return pieRadius() + dp(10);
        }
        return getHeight() / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PieDataSet set = data == null ? null : data.getDataSet();
        if (set == null || set.getEntryCount() == 0) {
            textPaint.setColor(Color.GRAY);
            canvas.drawText("无数据", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        float cx = centerX();
        float cy = centerY();
        float pieRadius = pieRadius();
        float angle = rotationAngle;
        List<Entry> entries = set.getYVals();
        float sum = set.getYValueSum();
        // Slices are drawn one after another from rotationAngle, each starting where the previous
        // phase-scaled sweep ended.
        for (int i = 0; i < drawAngles.length; i++) {
            float sweep = drawAngles[i] * phase;
            // The selected slice moves 8 dp outward along the line through the middle of its
            // sweep, and its label moves with it.
            float shift = i == highlighted ? dp(8) : 0;
            double middle = Math.toRadians(angle + sweep / 2f);
            float dx = (float) (Math.cos(middle) * shift);
            float dy = (float) (Math.sin(middle) * shift);
            circle.set(cx - pieRadius + dx, cy - pieRadius + dy, cx + pieRadius + dx, cy + pieRadius + dy);
            slicePaint.setColor(set.getColor(i));
            // A gap is left only when there is more than one slice. Half of it is trimmed from
            // each end of a slice, and a sweep smaller than the gap draws nothing.
            float space = drawAngles.length > 1 ? set.getSliceSpace() : 0;
            canvas.drawArc(circle, angle + space / 2f, Math.max(0, sweep - space), true, slicePaint);
            if (drawYValues && sweep > 0) {
                // With a hole, labels sit halfway between the hole's edge and the rim, so a 50
                // percent hole puts them at 0.75 of the radius. Without a hole they sit at 0.7.
                float labelRadius = drawHole ? pieRadius * (1 + holeRadiusPercent / 100f) / 2f : pieRadius * 0.7f;
                float value = entries.get(i).getVal();
                // In percent mode, a value of 1 out of a sum of 4 reads 25.0%. The US locale keeps
                // the decimal separator a dot.
                String text = usePercentValues && sum != 0
                        ? String.format(java.util.Locale.US, "%.1f%%", value / sum * 100f)
                        : String.valueOf(value);
                textPaint.setColor(Color.WHITE);
                canvas.drawText(text, cx + (float) Math.cos(middle) * labelRadius + dx,
                        cy + (float) Math.sin(middle) * labelRadius + dy, textPaint);
            }
            angle += sweep;
        }
        if (drawHole) {
            // The hole is painted over the slices' centres, which turns the pie into a ring. It is
            // drawn after the labels, so any label inside the hole radius is covered.
            holePaint.setColor(holeTransparent ? getBackgroundColorOr(Color.WHITE) : Color.WHITE);
            canvas.drawCircle(cx, cy, pieRadius * holeRadiusPercent / 100f, holePaint);
        }
        if (drawCenterText && !TextUtils.isEmpty(centerText)) {
            textPaint.setColor(Color.DKGRAY);
            String[] lines = centerText.split("\n");
            float lineHeight = textPaint.getFontSpacing();
            // Centres the block of lines on cy. The first baseline is raised by half the height of
            // the extra lines, and the ascent/descent term puts a line's middle, not its baseline,
            // on that point. With two lines, the baselines fall half a line height above and below
            // it.
            float top = cy - lineHeight * (lines.length - 1) / 2f - (textPaint.ascent() + textPaint.descent()) / 2f;
            for (int i = 0; i < lines.length; i++) {
                canvas.drawText(lines[i], cx, top + i * lineHeight, textPaint);
            }
        }
        if (!TextUtils.isEmpty(description)) {
            textPaint.setColor(Color.GRAY);
            // The paint centres text on x, so subtracting half the text width right-aligns the
            // description 5 dp from the right edge.
            canvas.drawText(description, getWidth() - textPaint.measureText(description) / 2f - dp(5),
                    getHeight() - dp(5), textPaint);
        }
        drawLegend(canvas, set, cx, cy, pieRadius);
    }

    private int getBackgroundColorOr(int fallback) {
        if (getBackground() instanceof android.graphics.drawable.ColorDrawable) {
            return ((android.graphics.drawable.ColorDrawable) getBackground()).getColor();
        }
        return fallback;
    }

    private void drawLegend(Canvas canvas, PieDataSet set, float cx, float cy, float pieRadius) {
        if (legend.getPosition() == Legend.LegendPosition.NONE) {
            return;
        }
        // One row per x label; each row takes the data set's colour at the same index.
        List<String> labels = data.getXVals();
        float formSize = dp(8);
        float space = legend.getYEntrySpace();
        float lineHeight = textPaint.getFontSpacing();
        float left;
        float top;
        if (legend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART) {
            // To the right of the chart, the legend starts at r when r is positive, otherwise 20
            // dp beyond the pie's rim, so it moves with x like the pie.
            left = r > 0 ? r : cx + pieRadius + dp(20);
            top = legend.getOffsetTop();
        } else {
            left = dp(15);
            top = cy + pieRadius + dp(15) + legend.getOffsetTop();
        }
        // A copy, so that the left alignment and label colour do not change the shared centred
        // text paint.
        Paint labelPaint = new Paint(textPaint);
        labelPaint.setTextAlign(Paint.Align.LEFT);
        labelPaint.setColor(Color.DKGRAY);
        for (int i = 0; i < labels.size(); i++) {
            float y = top + i * (lineHeight + space);
            slicePaint.setColor(set.getColor(i));
            if (legend.getForm() == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(left + formSize / 2f, y + lineHeight / 2f, formSize / 2f, slicePaint);
            } else if (legend.getForm() == Legend.LegendForm.LINE) {
                canvas.drawRect(left, y + lineHeight / 2f - 1, left + formSize, y + lineHeight / 2f + 1, slicePaint);
            } else {
                canvas.drawRect(left, y + (lineHeight - formSize) / 2f, left + formSize, y + (lineHeight + formSize) / 2f, slicePaint);
            }
            // The baseline is chosen so the text's vertical middle lines up with the marker's
            // middle.
            canvas.drawText(labels.get(i), left + formSize + dp(6), y + lineHeight / 2f - (labelPaint.ascent() + labelPaint.descent()) / 2f, labelPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without data or a listener, touches are left to the default View handling.
        if (data == null || listener == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Returning true on ACTION_DOWN is what makes the view receive the matching ACTION_UP.
            return true;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        int index = indexAt(event.getX(), event.getY());
        // Tapping outside the slices, inside the hole, or on the slice already selected clears the
        // selection.
        if (index < 0 || index == highlighted) {
            highlighted = -1;
            listener.onNothingSelected();
        } else {
            highlighted = index;
            // Reports the tapped entry with data set index 0, since the chart draws only one data
            // set.
            listener.onValueSelected(data.getDataSet().getYVals().get(index), 0);
        }
        invalidate();
        performClick();
        return true;
    }

    /**
     * Tests against the pie as it stands still: the 8 dp shift of the selected slice and the
     * animation phase are not taken into account.
     */
    private int indexAt(float touchX, float touchY) {
        float dx = touchX - centerX();
        float dy = touchY - centerY();
        double distance = Math.hypot(dx, dy);
        float pieRadius = pieRadius();
        if (distance > pieRadius || (drawHole && distance < pieRadius * holeRadiusPercent / 100f)) {
            return -1;
        }
        // atan2 in screen coordinates, with y pointing down, gives degrees clockwise from three
        // o'clock in the range -180 to 180, the same frame drawArc uses. Subtracting rotationAngle
        // and folding the result into 0 to 360 gives the angle from the first slice's start. With
        // rotationAngle 270, a touch straight to the right gives -270, which folds to 90.
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        angle = ((angle - rotationAngle) % 360 + 360) % 360;
        // The first slice whose end exceeds the angle contains it: with ends at 90, 180 and 360,
        // an angle of 90 falls in slice 1.
        for (int i = 0; i < absoluteAngles.length; i++) {
            if (absoluteAngles[i] > angle) {
                return i;
            }
        }
        return -1;
    }
}
