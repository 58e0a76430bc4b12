package com.baidu.swan.apps.res.widget.floatlayer;

public class FloatLayer {
    public FloatLayer() {
    }
}
