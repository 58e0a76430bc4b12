/*
 * Adapts a LayoutInflaterFactory to the platform's LayoutInflater.Factory and installs it with
 * setFactory; LayoutInflaterCompat uses this path below SDK 11.
 */
package com.baidu.swan.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

class LayoutInflaterCompatBase {
    static class FactoryWrapper implements LayoutInflater.Factory {
        final LayoutInflaterFactory factory;

        FactoryWrapper(LayoutInflaterFactory layoutInflaterFactory) {
            this.factory = layoutInflaterFactory;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attributeSet) {
            // The plain Factory callback has no parent view to pass on, so the delegate always
            // receives null as its parent.
            return this.factory.onCreateView((View) null, name, context, attributeSet);
        }

        public String toString() {
            return getClass().getName() + "{" + this.factory + "}";
        }
    }

    LayoutInflaterCompatBase() {
    }

    static void setFactory(LayoutInflater layoutInflater, LayoutInflaterFactory layoutInflaterFactory) {
        FactoryWrapper factoryWrapper;
        // A null factory is passed to the inflater as null instead of being wrapped, so a wrapper
        // never holds a null delegate.
        if (layoutInflaterFactory != null) {
            factoryWrapper = new FactoryWrapper(layoutInflaterFactory);
        } else {
            factoryWrapper = null;
        }
        layoutInflater.setFactory(factoryWrapper);
    }
}
