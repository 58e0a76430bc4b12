package com.baidu.swan.apps.map;

public class MapResultHandler {
    public MapResultHandler() {
    }
}
