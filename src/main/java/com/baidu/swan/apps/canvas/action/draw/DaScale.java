/*
 * Scales the canvas by raw x and y factors, which are not converted from dp. The canvas is saved
 * first when the context has no save level yet.
 */
package com.baidu.swan.apps.canvas.action.draw;

import android.graphics.Canvas;

import org.json.JSONArray;

/**
 * CanvasContext#scale()
 * */
public class DaScale extends AbsDrawAction {
    private float scaleX;    // x方向的缩放
    private float scaleY;    // y方向的缩放
    
    @Override
    public void parseJson(JSONArray data) {
        if (data.length() > 1) {
            scaleX = (float) data.optDouble(0);
            scaleY = (float) data.optDouble(1);
        }
    }

    @Override
    public void draw(CanvasContext context, Canvas canvas) {
        // Saves the canvas and records the id through addSaveId only when the context's save level
        // is 0.
        if(context.getSaveLevel() == 0){
            context.addSaveId(canvas.save());
        }
        canvas.scale(scaleX, scaleY);
    }

}
