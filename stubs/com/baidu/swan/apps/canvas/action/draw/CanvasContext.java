// Plain stand-in for the mini-app engine's CanvasContext (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.canvas.action.draw;

import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import com.baidu.swan.apps.canvas.view.CanvasView;
import java.lang.CloneNotSupportedException;

public class CanvasContext {
    public CanvasView canvasView;
    public int globalAlpha;
    public Paint mFillPaint;
    public Path mPath;
    public Paint mStrokePaint = new Paint();
    public Paint paint;
    public int textBaseline;
    public TextPaint textPaint;

    public CanvasContext() {
    }

    public void addSaveId(int value) {
    }

    public void applyPaint(Paint paint) {
    }

    public int getSaveLevel() {
        return 0;
    }

    public void restore() {
    }

    public void saveState() throws CloneNotSupportedException {
    }
}
