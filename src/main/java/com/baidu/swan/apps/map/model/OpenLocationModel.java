package com.baidu.swan.apps.map.model;

public class OpenLocationModel {
    public OpenLocationModel() {
    }
}
