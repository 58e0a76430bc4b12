// Plain stand-in for the mini-app engine's UniversalToast (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.res.widget.toast;

import android.content.Context;

public class UniversalToast {
    public UniversalToast() {
    }

    public static UniversalToast makeText(Context context, String text) {
        return null;
    }

    public void showToast() {
    }
}
