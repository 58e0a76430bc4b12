package com.baidu.swan.apps.display;

public class SwanDisplayChangeEvent {
    public SwanDisplayChangeEvent() {
    }
}
