package com.baidu.swan.apps.api.module.system;

public class ShowSMSPanelApi {
    public ShowSMSPanelApi() {
    }
}
