/*
 * Pushes the context's paint state and then the canvas state, the pair that DaRestore pops.
 */
package com.baidu.swan.apps.canvas.action.draw;

import android.graphics.Canvas;

import com.baidu.swan.apps.SwanAppLibConfig;

import org.json.JSONArray;

/**
 * CanvasContext#save()
 * */
public class DaSave extends AbsDrawAction {

    @Override
    public void parseJson(JSONArray data) {

    }

    @Override
    public void draw(CanvasContext context, Canvas canvas) {
        try {
            // If saveState throws, canvas.save is skipped, so the canvas is not saved either.
            context.saveState();
            canvas.save();
        } catch (CloneNotSupportedException e) {
            if(SwanAppLibConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }
}
