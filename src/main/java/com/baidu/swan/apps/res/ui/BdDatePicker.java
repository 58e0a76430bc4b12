package com.baidu.swan.apps.res.ui;

public class BdDatePicker {
    public BdDatePicker() {
    }
}
