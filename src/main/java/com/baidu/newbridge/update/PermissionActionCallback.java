/*
 * Adapts an array permission result to a single PermissionAction. Only the first result is read,
 * so an empty array throws, and a null permissionAction is skipped.
 */
package com.baidu.newbridge.update;

/**
 * 权限动作的回调.
 */
final class PermissionActionCallback implements Permissions.PermissionArrayAction {

    Permissions.PermissionAction permissionAction;

    @Override
    public void onResult(String[] permissions, boolean[] permissionResults) {
        if (permissionResults[0]) {
            Permissions.notifyGranted(permissionAction);
        } else {
            Permissions.notifyDenied(permissionAction);
        }
    }

}
