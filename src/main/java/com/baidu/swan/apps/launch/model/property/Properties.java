package com.baidu.swan.apps.launch.model.property;

public class Properties {
    public Properties() {
    }
}
