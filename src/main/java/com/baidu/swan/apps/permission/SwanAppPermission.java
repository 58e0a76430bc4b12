/*
 * Nests a callback shaped like Android's onRequestPermissionsResult: a request code, the
 * permissions and their results.
 */
package com.baidu.swan.apps.permission;

public interface SwanAppPermission {
    public interface PermissionCallback {
        void onRequestPermissionsResult(int value, String[] strings, int[] ints);
    }
}
