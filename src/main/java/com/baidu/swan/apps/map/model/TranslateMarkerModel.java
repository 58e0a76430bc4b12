package com.baidu.swan.apps.map.model;

public class TranslateMarkerModel {
    public TranslateMarkerModel() {
    }
}
