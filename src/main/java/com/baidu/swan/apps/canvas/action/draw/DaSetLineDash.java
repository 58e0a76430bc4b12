/*
 * Builds a DashPathEffect from a dp-converted interval array and an optional phase, and sets it on
 * the context's stroke paint.
 */
package com.baidu.swan.apps.canvas.action.draw;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;

import com.baidu.swan.apps.util.SwanAppUIUtils;

import org.json.JSONArray;

/**
 * CanvasContext#setLineDash()
 * */
public class DaSetLineDash extends AbsDrawAction {
    private DashPathEffect mDashPathEffect;
    
    @Override
    public void parseJson(JSONArray data) {
        float[] intervals = null;
        if (data.length() > 0) {
            JSONArray jsonArray = data.optJSONArray(0);
            if (jsonArray != null) {
                int len = jsonArray.length();
                // An empty or missing array leaves intervals null, so no effect is built and draw
                // keeps the current stroke effect.
                if (len > 0) {
                    intervals = new float[len];
                    for (int i = 0; i < len; i++) {
                        intervals[i] = SwanAppUIUtils.dp2px((float) jsonArray.optDouble(i));
                    }
                }
            }
        }
        // The phase defaults to 0 when it is not given.
        int phase = 0;
        if (data.length() > 1) {
            phase = SwanAppUIUtils.dp2px((float) data.optDouble(1));
        }
        
        // The effect is built only with intervals present and a phase that is not negative;
        // otherwise the earlier effect stays.
        if (intervals != null && phase >= 0) {
            this.mDashPathEffect = new DashPathEffect(intervals, phase);
        }
    }

    @Override
    public void draw(CanvasContext context, Canvas canvas) {
        if (mDashPathEffect != null) {
            context.mStrokePaint.setPathEffect(mDashPathEffect);
        }
    }

}
