package com.baidu.swan.apps.publisher.view;

public class SPSwitchPanelLinearLayout {
    public SPSwitchPanelLinearLayout() {
    }
}
