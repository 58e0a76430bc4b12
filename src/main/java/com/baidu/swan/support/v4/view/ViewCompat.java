/*
 * Exposes view helpers as static methods: a vertical scroll check, layer type get and set, the
 * save-from-parent flag and overlapping rendering. Each helper forwards to one ViewCompatImpl held
 * in sImpl and chosen in the static initializer. The implementations form an inheritance chain:
 * BaseViewCompatImpl returns fixed defaults, HC adds the layer-type and save-from-parent calls
 * through ViewCompatHC, ICS adds canScrollVertically through ViewCompatICS, and JB adds
 * hasOverlappingRendering through ViewCompatJB. Every later class inherits these unchanged. The
 * initializer only ever picks the Lollipop or KitKat class.
 */
package com.baidu.swan.support.v4.view;

import android.graphics.Paint;
import android.os.Build;
import android.view.View;

public class ViewCompat {
    static ViewCompatImpl sImpl;

    interface ViewCompatImpl {
        boolean canScrollVertically(View view, int i);

        int getLayerType(View view);

        boolean hasOverlappingRendering(View view);

        void setLayerType(View view, int i, Paint paint);

        void setSaveFromParentEnabled(View view, boolean enabled);
    }

    /**
     * Fallback answers: the view cannot scroll vertically, its layer type is 0, and it reports
     * overlapping rendering as true; both setters do nothing.
     */
    static class BaseViewCompatImpl implements ViewCompatImpl {
        @Override
        public boolean canScrollVertically(View view, int i) {
            return false;
        }

        @Override
        public int getLayerType(View view) {
            return 0;
        }

        @Override
        public void setLayerType(View view, int i, Paint paint) {
        }

        @Override
        public void setSaveFromParentEnabled(View view, boolean enabled) {
        }

        @Override
        public boolean hasOverlappingRendering(View view) {
            return true;
        }

        BaseViewCompatImpl() {
        }
    }

    static class EclairMr1ViewCompatImpl extends BaseViewCompatImpl {
        EclairMr1ViewCompatImpl() {
        }
    }

    static class GBViewCompatImpl extends EclairMr1ViewCompatImpl {
        GBViewCompatImpl() {
        }
    }

    static class HCViewCompatImpl extends GBViewCompatImpl {
        HCViewCompatImpl() {
        }

        @Override
        public void setLayerType(View view, int i, Paint paint) {
            ViewCompatHC.setLayerType(view, i, paint);
        }

        @Override
        public int getLayerType(View view) {
            return ViewCompatHC.getLayerType(view);
        }

        @Override
        public void setSaveFromParentEnabled(View view, boolean enabled) {
            ViewCompatHC.setSaveFromParentEnabled(view, enabled);
        }
    }

    static class ICSViewCompatImpl extends HCViewCompatImpl {
        static boolean sInitialized = false;

        ICSViewCompatImpl() {
        }

        @Override
        public boolean canScrollVertically(View view, int i) {
            return ViewCompatICS.canScrollVertically(view, i);
        }
    }

    static class JBViewCompatImpl extends ICSViewCompatImpl {
        JBViewCompatImpl() {
        }

        @Override
        public boolean hasOverlappingRendering(View view) {
            return ViewCompatJB.hasOverlappingRendering(view);
        }
    }

    static class JbMr1ViewCompatImpl extends JBViewCompatImpl {
        JbMr1ViewCompatImpl() {
        }
    }

    static class JbMr2ViewCompatImpl extends JbMr1ViewCompatImpl {
        JbMr2ViewCompatImpl() {
        }
    }

    static class KitKatViewCompatImpl extends JbMr2ViewCompatImpl {
        KitKatViewCompatImpl() {
        }
    }

    static class LollipopViewCompatImpl extends KitKatViewCompatImpl {
        LollipopViewCompatImpl() {
        }
    }

    /**
     * i is passed through unchanged as the direction argument that View.canScrollVertically
     * receives.
     */
    public static boolean canScrollVertically(View view, int i) {
        return sImpl.canScrollVertically(view, i);
    }

    public static void setLayerType(View view, int i, Paint paint) {
        sImpl.setLayerType(view, i, paint);
    }

    public static int getLayerType(View view) {
        return sImpl.getLayerType(view);
    }

    public static void setSaveFromParentEnabled(View view, boolean enabled) {
        sImpl.setSaveFromParentEnabled(view, enabled);
    }

    public static boolean hasOverlappingRendering(View view) {
        return sImpl.hasOverlappingRendering(view);
    }

    static {
        // Both branches install a class that inherits the HC, ICS and JB overrides, so neither
        // branch ever reaches the BaseViewCompatImpl defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sImpl = new LollipopViewCompatImpl();
        } else {
            sImpl = new KitKatViewCompatImpl();
        }
    }
}
