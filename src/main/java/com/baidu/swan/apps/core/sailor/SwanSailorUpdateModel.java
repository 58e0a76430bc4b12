package com.baidu.swan.apps.core.sailor;

public class SwanSailorUpdateModel {
    public SwanSailorUpdateModel() {
    }
}
