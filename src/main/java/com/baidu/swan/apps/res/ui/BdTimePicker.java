package com.baidu.swan.apps.res.ui;

public class BdTimePicker {
    public BdTimePicker() {
    }
}
