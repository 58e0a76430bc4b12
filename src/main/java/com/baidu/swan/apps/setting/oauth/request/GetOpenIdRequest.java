package com.baidu.swan.apps.setting.oauth.request;

public class GetOpenIdRequest {
    public GetOpenIdRequest() {
    }
}
