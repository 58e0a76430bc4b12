package com.baidu.swan.apps.res.ui;

public class BdMultiPicker {
    public BdMultiPicker() {
    }
}
