package com.baidu.swan.bdprivate.account;

public class UserInfo {
    public String avatarUrl;
    public String displayName;

    public UserInfo() {
    }
}
