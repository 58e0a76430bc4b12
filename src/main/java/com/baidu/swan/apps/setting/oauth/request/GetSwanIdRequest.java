package com.baidu.swan.apps.setting.oauth.request;

public class GetSwanIdRequest {
    public GetSwanIdRequest() {
    }
}
