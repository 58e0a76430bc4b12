package com.baidu.swan.apps.view;

public class SwanAppLaunchCircleAnimationView {
    public SwanAppLaunchCircleAnimationView() {
    }
}
