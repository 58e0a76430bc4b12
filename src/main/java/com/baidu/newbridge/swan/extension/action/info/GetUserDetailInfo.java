package com.baidu.newbridge.swan.extension.action.info;

import com.baidu.swan.apps.scheme.UnitedSchemeSwanAppDispatcher;

public class GetUserDetailInfo {
    public GetUserDetailInfo() {
    }

    public GetUserDetailInfo(UnitedSchemeSwanAppDispatcher unitedSchemeSwanAppDispatcher) {
    }
}
