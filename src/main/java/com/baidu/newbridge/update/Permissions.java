/*
 * Runtime permission requests for Android 6.0 and later. requestPermissions checks each
 * permission, answers at once when none is missing, and otherwise starts RequestPermissionActivity
 * with a fresh request code. The request is kept as a PendingAction under that code in two static
 * maps, one weak and one strong, until onRequestPermissionsResult is called with the same code.
 * That method merges the answers into the full result array and calls back. Callbacks always
 * receive the original permission array and one boolean per entry, in the same order.
 */
package com.baidu.newbridge.update;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baidu.newbridge.activity.RequestPermissionActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 6.0权限申请.
 */
public class Permissions {

    /**
     * The counter is pre-incremented before each use, so the first request code is 25323 and each
     * later request gets the next integer.
     */
    private static int requestCodeCounter = 25322;
    private static final Map<Integer, WeakReference<PendingAction>> pendingActions =
            new HashMap<Integer, WeakReference<PendingAction>>();
    /**
     * Keeps each PendingAction reachable until its result arrives.
     */
    private static final Map<Integer, PendingAction> heldActions =
            new HashMap<Integer, PendingAction>();

    /**
     * 请求权限
     *
     * @param activity    调用的Activity
     * @param permissions 要请求的权限
     * @param action      处理权限结果的函数
     */
    public static void requestPermissions(Activity activity, String[] permissions,
                                          PermissionArrayAction action) {

        // Below Android 6.0 permissions are granted at install time, so every entry is reported as
        // granted without checking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            notifyAllGranted(action, permissions);
            return;
        }

        // grantResults follows the order of permissions; denied entries start as false and are
        // updated from the answer later.
        boolean[] grantResults = new boolean[permissions.length];
        List<String> deniedPermissions = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];

            boolean granted = ContextCompat.checkSelfPermission(activity, permission)
                    == PackageManager.PERMISSION_GRANTED;
            // Only permissions that are not granted are requested;
            // the others keep their checked state.
            if (!granted) {
                deniedPermissions.add(permission);
            }
            grantResults[i] = granted;
        }

        // When everything is already granted, the callback runs synchronously here and no activity
        // is started.
        if (deniedPermissions.size() == 0) {
            if (action != null) {
                action.onResult(permissions, grantResults);
            }
            return;
        }

        String[] permissionsToRequest = new String[deniedPermissions.size()];
        permissionsToRequest = deniedPermissions.toArray(permissionsToRequest);
        requestPermissionsInternal(activity, permissions, permissionsToRequest, grantResults,
                action);
    }

    /**
     * 检测并通过启动Activity发起权限申请.
     */
    private static void requestPermissionsInternal(Activity activity,
                                                   String[] permissions,
                                                   String[] requestPermissions,
                                                   boolean[] grantResults,
                                                   PermissionArrayAction callback) {
        // The same key serves as the map key and as the request code passed to the activity, which
        // links the answer back to this request.
        int key = ++requestCodeCounter;
        PendingAction action = new PendingAction(permissions, grantResults, requestPermissions,
                callback);
        pendingActions.put(key, new WeakReference<PendingAction>(action));
        heldActions.put(key, action);

        // The activity is asked only for the missing permissions, while the PendingAction keeps
        // the full list for the final result.
        RequestPermissionActivity.launchPermissionRequest(activity, requestPermissions, key);
    }

    /**
     * 权限请求的回调.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                  int[] grantResults) {
        // Both map entries are removed whatever the outcome, so a code is answered at most once;
        // an unknown code, or an action whose weak reference was cleared, is ignored.
        WeakReference<PendingAction> ref = pendingActions.remove(requestCode);
        heldActions.remove(requestCode);
        if (ref != null) {
            PendingAction pendingAction = ref.get();
            if (pendingAction != null) {
                pendingAction.handleResult(permissions, grantResults);
            }
        }
    }

    /**
     * 直接通知权限请求结果.
     */
    private static void notifyAllGranted(PermissionArrayAction callback, String[] permissions) {
        // A null callback is skipped; otherwise every entry is reported as true.
        if (callback != null) {
            boolean[] results = new boolean[permissions.length];
            Arrays.fill(results, true);
            callback.onResult(permissions, results);
        }
    }

    /**
     * notifyGranted and notifyDenied both ignore a null action.
     */
    static void notifyGranted(PermissionAction permissionAction) {
        if (permissionAction != null) {
            permissionAction.onGranted();
        }
    }

    static void notifyDenied(PermissionAction permissionAction) {
        if (permissionAction != null) {
            permissionAction.onDenied();
        }
    }

    /**
     * 保存请求权限内容的类.
     */
    private static class PendingAction {
        /**
         * permissions is the caller's full list, missingPermissions is the subset sent to the
         * activity, and grantResults holds the merged answers indexed like permissions.
         */
        public final String[] permissions;
        public final String[] missingPermissions;
        public final boolean[] grantResults;
        public final PermissionArrayAction callback;

        public PendingAction(String[] permissions, boolean[] grantResults,
                             String[] missingPermissions,
                             PermissionArrayAction callback) {
            this.permissions = permissions;
            this.missingPermissions = missingPermissions;
            this.grantResults = grantResults;
            this.callback = callback;
        }

        /**
         * Each answered permission is found by name in the full list and its slot is overwritten;
         * names not in the list are skipped, and unanswered slots keep their pre-check value. For
         * example, permissions [CAMERA, LOCATION] with CAMERA already granted start as [true,
         * false], and a GRANTED answer for LOCATION gives [true, true].
         */
        public void handleResult(String[] requestPermissions, int[] requestResults) {
            for (int i = 0; i < requestPermissions.length; i++) {
                boolean granted = requestResults[i] == PackageManager.PERMISSION_GRANTED;

                int index = indexOfPermission(requestPermissions[i]);
                if (index != -1) {
                    grantResults[index] = granted;
                }
            }
            if (callback != null) {
                callback.onResult(permissions, grantResults);
            }
        }

        /**
         * Linear search using the null-tolerant TextUtils.equals; for a permission listed twice
         * only the first index is returned, so the later slot is never updated.
         */
        private int indexOfPermission(String permission) {
            for (int i = 0; i < permissions.length; i++) {
                if (TextUtils.equals(permissions[i], permission)) {
                    return i;
                }
            }

            return -1;
        }
    }

    public interface PermissionArrayAction {
        void onResult(String[] permissions, boolean[] permissionResults);
    }

    public interface PermissionAction {
        void onGranted();

        void onDenied();
    }

}
