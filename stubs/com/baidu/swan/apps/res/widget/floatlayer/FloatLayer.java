// Plain stand-in for the mini-app engine's FloatLayer (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.res.widget.floatlayer;

import android.view.ViewGroup;

public class FloatLayer {
    public FloatLayer() {
    }

    public FloatLayer(ViewGroup viewGroup, int value) {
    }
}
