// Plain stand-in for the mini-app engine's UserInfo (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.bdprivate.account;

public class UserInfo {
    public String avatarUrl;
    public String displayName;

    public UserInfo() {
    }
}
