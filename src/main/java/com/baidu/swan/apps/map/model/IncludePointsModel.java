package com.baidu.swan.apps.map.model;

public class IncludePointsModel {
    public IncludePointsModel() {
    }
}
