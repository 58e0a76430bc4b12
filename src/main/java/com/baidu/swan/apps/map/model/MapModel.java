package com.baidu.swan.apps.map.model;

public class MapModel {
    public MapModel() {
    }
}
