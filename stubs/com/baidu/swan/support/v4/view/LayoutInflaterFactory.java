// Plain stand-in for the mini-app engine's LayoutInflaterFactory (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LayoutInflaterFactory {
    public LayoutInflaterFactory() {
    }

    public View onCreateView(View view, String text, Context context, AttributeSet attributeSet) {
        return null;
    }
}
