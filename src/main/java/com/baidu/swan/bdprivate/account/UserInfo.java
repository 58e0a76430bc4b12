package com.baidu.swan.bdprivate.account;

public class UserInfo {
    public UserInfo() {
    }
}
