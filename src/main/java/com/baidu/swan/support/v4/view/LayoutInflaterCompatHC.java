package com.baidu.swan.support.v4.view;

import android.view.LayoutInflater;

public class LayoutInflaterCompatHC {
    public LayoutInflaterCompatHC() {
    }

    public static void setFactory(LayoutInflater layoutInflater, LayoutInflaterFactory layoutInflaterFactory) {
    }

    public static class FactoryWrapperHC {
        public FactoryWrapperHC() {
        }

        public FactoryWrapperHC(LayoutInflaterFactory layoutInflaterFactory) {
        }
    }
}
