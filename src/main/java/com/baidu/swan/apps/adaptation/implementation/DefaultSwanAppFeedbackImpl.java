package com.baidu.swan.apps.adaptation.implementation;

public class DefaultSwanAppFeedbackImpl {
    public DefaultSwanAppFeedbackImpl() {
    }
}
