package com.baidu.swan.apps.permission;

public interface SwanAppPermission {
    public class PermissionCallback {
        public PermissionCallback() {
        }
    }
}
