package com.baidu.newbridge.swan.extension.action.info;

import com.baidu.swan.apps.scheme.UnitedSchemeSwanAppDispatcher;

public class GetUserInfoAction {
    public GetUserInfoAction() {
    }

    public GetUserInfoAction(UnitedSchemeSwanAppDispatcher unitedSchemeSwanAppDispatcher) {
    }
}
