/*
 * Installs a LayoutInflaterFactory on a LayoutInflater through one of three delegates, chosen once
 * by the running SDK level. The static initializer stores the chosen implementation in sImpl, and
 * the public setFactory forwards every call to it. Level 21 and up goes to
 * LayoutInflaterCompatLollipop, 11 to 20 to LayoutInflaterCompatHC, and anything lower to
 * LayoutInflaterCompatBase.
 */
package com.baidu.swan.support.v4.view;

import android.os.Build;
import android.view.LayoutInflater;

public class LayoutInflaterCompat {
    private LayoutInflaterCompat() {
    }

    /**
     * Assigned only in the static initializer, so it is never null by the time any setFactory call
     * can run.
     */
    static LayoutInflaterCompatImpl sImpl;

    interface LayoutInflaterCompatImpl {
        void setFactory(LayoutInflater layoutInflater, LayoutInflaterFactory layoutInflaterFactory);
    }

    static class LayoutInflaterCompatImplBase implements LayoutInflaterCompatImpl {
        @Override
        public void setFactory(LayoutInflater layoutInflater, LayoutInflaterFactory layoutInflaterFactory) {
            LayoutInflaterCompatBase.setFactory(layoutInflater, layoutInflaterFactory);
        }
    }

    static class LayoutInflaterCompatImplV11 extends LayoutInflaterCompatImplBase {
        LayoutInflaterCompatImplV11() {
        }

        @Override
        public void setFactory(LayoutInflater layoutInflater, LayoutInflaterFactory layoutInflaterFactory) {
            LayoutInflaterCompatHC.setFactory(layoutInflater, layoutInflaterFactory);
        }
    }

    static class LayoutInflaterCompatImplV21 extends LayoutInflaterCompatImplV11 {
        LayoutInflaterCompatImplV21() {
        }

        @Override
        public void setFactory(LayoutInflater layoutInflater, LayoutInflaterFactory layoutInflaterFactory) {
            LayoutInflaterCompatLollipop.setFactory(layoutInflater, layoutInflaterFactory);
        }
    }

    public static void setFactory(LayoutInflater layoutInflater, LayoutInflaterFactory layoutInflaterFactory) {
        sImpl.setFactory(layoutInflater, layoutInflaterFactory);
    }

    static {
        // Example: SDK_INT 19 fails the first test and passes the second, so the V11 variant,
        // which delegates to LayoutInflaterCompatHC, is installed.
        int i = Build.VERSION.SDK_INT;
        if (i >= 21) {
            sImpl = new LayoutInflaterCompatImplV21();
        } else if (i >= 11) {
            sImpl = new LayoutInflaterCompatImplV11();
        } else {
            sImpl = new LayoutInflaterCompatImplBase();
        }
    }
}
