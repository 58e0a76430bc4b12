package com.baidu.newbridge.swan.extension.action.info;

public class GetUserDetailInfo {
    public GetUserDetailInfo() {
    }
}
