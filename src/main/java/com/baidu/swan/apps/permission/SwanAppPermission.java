package com.baidu.swan.apps.permission;

public interface SwanAppPermission {
}
