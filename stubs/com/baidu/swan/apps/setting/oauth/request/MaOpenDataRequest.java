// Plain stand-in for the mini-app engine's MaOpenDataRequest (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.setting.oauth.request;

public class MaOpenDataRequest {
    public MaOpenDataRequest() {
    }
}
