package com.baidu.swan.apps.engine;

public class AiBaseV8Engine {
    public AiBaseV8Engine() {
    }
}
