/*
 * Forwards to View.hasOverlappingRendering; ViewCompat's JB implementation calls it.
 */
package com.baidu.swan.support.v4.view;

import android.view.View;

class ViewCompatJB {
    public static boolean hasOverlappingRendering(View view) {
        return view.hasOverlappingRendering();
    }

    ViewCompatJB() {
    }
}
