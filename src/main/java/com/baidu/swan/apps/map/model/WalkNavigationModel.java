package com.baidu.swan.apps.map.model;

public class WalkNavigationModel {
    public WalkNavigationModel() {
    }
}
