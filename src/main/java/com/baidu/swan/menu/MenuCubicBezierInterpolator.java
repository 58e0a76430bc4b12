/*
 * Eases animation progress along a cubic Bezier curve that runs from (0,0) to (1,1) with two
 * control points. getInterpolation treats the input as the curve's x value. It steps through 4096
 * evenly spaced curve parameters until the curve's x reaches the input, then returns the curve's y
 * there. The search resumes from the index cached on the last call and returns to 0 once the
 * output reaches about 1.
 */
package com.baidu.swan.menu;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class MenuCubicBezierInterpolator implements Interpolator {

    private final PointF controlPoint1 = new PointF();
    private final PointF controlPoint2 = new PointF();

    private int cachedIndex = 0;
    private static final int SAMPLING_POINT = 4096;

    public MenuCubicBezierInterpolator(float x1, float y1, float x2, float y2) {
        controlPoint1.x = x1;
        controlPoint1.y = y1;
        controlPoint2.x = x2;
        controlPoint2.y = y2;
    }

    @Override
    public float getInterpolation(float x) {
        double sampleX = x;
        int index = cachedIndex;
        // The search starts at the cached index. If the input lies below that point's x, the loop
        // stops at once and returns that point's y.
        while (index < SAMPLING_POINT) {
            // Example: index 2048 gives t = 0.5. If no sample reaches x, t ends at 4095/4096, the
            // last sample.
            sampleX = (float) index * 1.0f / SAMPLING_POINT;
            double curveX = bezierValue(sampleX, 0.0f, controlPoint1.x, controlPoint2.x, 1.0f);
            if (curveX >= x) {
                cachedIndex = index;
                break;
            }
            index++;
        }
        double sampleY = bezierValue(sampleX, 0.0f, controlPoint1.y, controlPoint2.y, 1.0f);
        // Outputs above 0.999 snap to exactly 1, and the cache is cleared so the next run searches
        // from the start.
        if (sampleY > 0.999) {
            sampleY = 1.0;
            cachedIndex = 0;
        }
        return (float) sampleY;
    }

    /**
     * Cubic Bernstein form: it returns v1 at t = 0 and v4 at t = 1, and the two middle terms
     * weight the control values.
     */
    private double bezierValue(double t, double v1, double v2, double v3, double v4) {
        return (1 - t) * (1 - t) * (1 - t) * v1 + 3 * (1 - t) * (1 - t) * t * v2 + 3 * (1 - t) * t * t * v3
                + t * t * t * v4;
    }
}
