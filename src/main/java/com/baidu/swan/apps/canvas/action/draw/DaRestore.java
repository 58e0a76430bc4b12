/*
 * Undoes the latest save in two places: the context's paint state, then the Android canvas's
 * matrix and clip.
 */
package com.baidu.swan.apps.canvas.action.draw;

import android.graphics.Canvas;

import com.baidu.swan.apps.console.SwanAppLog;

import org.json.JSONArray;

/**
 * CanvasContext#restore()
 * */
public class DaRestore extends AbsDrawAction {
    
    @Override
    public void parseJson(JSONArray data) {
        
    }

    @Override
    public void draw(CanvasContext context, Canvas canvas) {
        //恢复上下文状态
        context.restore();
        // An unmatched restore is caught and logged so the remaining actions in the pass still
        // draw.
        try {
            //恢复 canvas 上一次保存的 matrix 与 clip
            canvas.restore();
        } catch (IllegalStateException e) {
            SwanAppLog.e("Canvas", "Underflow in restore - more restores than saves, please check", e);
        }
    }
}
