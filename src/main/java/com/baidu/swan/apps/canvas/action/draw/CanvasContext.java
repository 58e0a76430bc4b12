package com.baidu.swan.apps.canvas.action.draw;

public class CanvasContext {
    public CanvasContext() {
    }
}
