// Plain stand-in for the mini-app engine's WalkNavigationModel (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.map.model;

public class WalkNavigationModel {
    public WalkNavigationModel() {
    }
}
