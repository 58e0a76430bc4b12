package com.baidu.swan.apps.res.widget.toast;

public class UniversalToast {
    public UniversalToast() {
    }
}
