package com.baidu.swan.apps.view;

public class SwanAppLaunchCircleAnimationView {
    public SwanAppLaunchCircleAnimationView() {
    }

    public void setVisibility(int value) {
    }

    public void startLoadingAnimation() {
    }

    public void stopLoadingAnimation() {
    }
}
