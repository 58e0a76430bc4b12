package com.baidu.swan.apps.canvas.action.draw;

import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;

public class CanvasContext {
    public static Object canvasView;
    public int globalAlpha;
    public Paint mFillPaint;
    public Path mPath;
    public Object mStrokePaint;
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

    public void saveState() {
    }
}
