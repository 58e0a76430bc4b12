/*
 * All four methods have defaults. onGranted and onDenied forward to onPermissionGranted and
 * onPermissionDenied, which do nothing. An implementation that overrides neither pair therefore
 * ignores every outcome.
 */
package com.baidu.newbridge.utils.permission;

import java.util.ArrayList;

/**
 * The outcome of a PermissionControler request. Listeners override either pair of callbacks:
 * onGranted and onDenied, or their other names onPermissionGranted and onPermissionDenied (by
 * default the first pair calls the second).
 */
public interface PermissionListener {

    /**
     * Every permission asked for is held.
     */
    default void onGranted() {
        onPermissionGranted();
    }

    /**
     * At least one permission was refused; the list names the refused ones.
     */
    default void onDenied(ArrayList<String> deniedPermissions) {
        // Overriding onDenied ends this forwarding, so onPermissionDenied is then never called.
        onPermissionDenied(deniedPermissions);
    }

    default void onPermissionGranted() {
    }

    default void onPermissionDenied(ArrayList<String> deniedPermissions) {
    }
}
