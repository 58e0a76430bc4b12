package com.baidu.swan.apps.canvas.action.draw;

public class DaColor {
    public DaColor() {
    }
}
