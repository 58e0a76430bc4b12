/*
 * Base for night mode that keeps the on/off flag in the SwanAppSpHelper store under one key, while
 * subclasses must supply applyNightMode and may override the empty hooks.
 */
package com.baidu.swan.apps.adaptation.interfaces;

import android.content.res.Resources;

import com.baidu.swan.apps.skin.SwanAppNightModeChangeListener;
import com.baidu.swan.apps.storage.sp.SwanAppSpHelper;

public abstract class AbsSwanAppNightMode {

    public void setNightMode(boolean isNightMode) {
        SwanAppSpHelper.getInstance().putBoolean("PREFS_NIGHT_MODE", isNightMode);
    }

    public boolean isNightMode() {
        // Before any setNightMode call the key is absent, so this reads false.
        return SwanAppSpHelper.getInstance().getBoolean("PREFS_NIGHT_MODE", false);
    }

    public void addNightModeListener(Object obj, SwanAppNightModeChangeListener listener) {
    }

    public void removeNightModeListener(Object obj) {
    }

    public Resources getNightModeResources() {
        // Subclasses that have night resources must override this, since the default gives null.
        return null;
    }

    public void onNightModeSwitched(boolean isNightMode) {
    }

    public abstract void applyNightMode(boolean isNightMode);
}
