package com.baidu.swan.apps.canvas.action.draw;

public class AbsDrawAction {
    public AbsDrawAction() {
    }
}
