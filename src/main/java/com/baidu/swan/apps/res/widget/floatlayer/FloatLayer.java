package com.baidu.swan.apps.res.widget.floatlayer;

import android.view.ViewGroup;

public class FloatLayer {
    public FloatLayer() {
    }

    public FloatLayer(ViewGroup viewGroup, int value) {
    }
}
