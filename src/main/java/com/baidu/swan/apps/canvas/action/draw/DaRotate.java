/*
 * Applies a rotation to the canvas, converting the argument from radians to degrees, because
 * Canvas.rotate takes degrees.
 */
package com.baidu.swan.apps.canvas.action.draw;

import android.graphics.Canvas;

import org.json.JSONArray;

/**
 * CanvasContext#rotate()
 * */
public class DaRotate extends AbsDrawAction {
    private float angle;    //旋转角度

    @Override
    public void parseJson(JSONArray data) {
        if (data.length() > 0) {
            angle = (float) data.optDouble(0);
            angle = (float)Math.toDegrees(angle);
        }
    }

    @Override
    public void draw(CanvasContext context, Canvas canvas) {
        // When the context reports no save level, the canvas is saved first and the save id is
        // handed to addSaveId before the transform is applied.
        if (context.getSaveLevel() == 0) {
            context.addSaveId(canvas.save());
        }
        canvas.rotate(angle);
    }
}
