package com.baidu.swan.apps.map.model;

public class ChooseLocationModel {
    public ChooseLocationModel() {
    }
}
