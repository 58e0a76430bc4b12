// Plain stand-in for the mini-app engine's AiBaseV8Engine (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.engine;

public class AiBaseV8Engine {
    public AiBaseV8Engine() {
    }
}
