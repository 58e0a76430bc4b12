/*
 * Forwards a vertical scroll check to View.canScrollVertically; ViewCompat's ICS implementation
 * calls it.
 */
package com.baidu.swan.support.v4.view;

import android.view.View;

class ViewCompatICS {
    public static boolean canScrollVertically(View view, int i) {
        return view.canScrollVertically(i);
    }

    ViewCompatICS() {
    }
}
