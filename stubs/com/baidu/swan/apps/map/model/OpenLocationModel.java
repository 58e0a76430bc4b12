// Plain stand-in for the mini-app engine's OpenLocationModel (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.map.model;

public class OpenLocationModel {
    public OpenLocationModel() {
    }
}
