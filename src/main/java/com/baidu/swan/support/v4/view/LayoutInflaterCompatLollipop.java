/*
 * Installs a LayoutInflaterFactory through setFactory2, wrapped in
 * LayoutInflaterCompatHC.FactoryWrapperHC; LayoutInflaterCompat uses this path at SDK 21 and up.
 */
package com.baidu.swan.support.v4.view;

import android.view.LayoutInflater;

class LayoutInflaterCompatLollipop {
    LayoutInflaterCompatLollipop() {
    }

    static void setFactory(LayoutInflater layoutInflater, LayoutInflaterFactory layoutInflaterFactory) {
        LayoutInflaterCompatHC.FactoryWrapperHC factoryWrapperHC;
        // A null factory is passed to setFactory2 as null, not wrapped.
        if (layoutInflaterFactory != null) {
            factoryWrapperHC = new LayoutInflaterCompatHC.FactoryWrapperHC(layoutInflaterFactory);
        } else {
            factoryWrapperHC = null;
        }
        layoutInflater.setFactory2(factoryWrapperHC);
    }
}
