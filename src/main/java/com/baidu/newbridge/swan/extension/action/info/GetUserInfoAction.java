package com.baidu.newbridge.swan.extension.action.info;

public class GetUserInfoAction {
    public GetUserInfoAction() {
    }
}
