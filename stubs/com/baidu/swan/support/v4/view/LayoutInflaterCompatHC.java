// Plain stand-in for the mini-app engine's LayoutInflaterCompatHC (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

public class LayoutInflaterCompatHC {
    public LayoutInflaterCompatHC() {
    }

    public static void setFactory(LayoutInflater layoutInflater, LayoutInflaterFactory layoutInflaterFactory) {
    }

    public static class FactoryWrapperHC implements LayoutInflater.Factory2 {
        public FactoryWrapperHC() {
        }

        public FactoryWrapperHC(LayoutInflaterFactory layoutInflaterFactory) {
        }

        public View onCreateView(String text, Context context, AttributeSet attributeSet) {
            return null;
        }

        public View onCreateView(View view, String text, Context context, AttributeSet attributeSet) {
            return null;
        }
    }
}
