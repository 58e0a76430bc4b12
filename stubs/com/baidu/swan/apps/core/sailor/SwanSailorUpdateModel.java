// Plain stand-in for the mini-app engine's SwanSailorUpdateModel (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.core.sailor;

public class SwanSailorUpdateModel {
    public SwanSailorUpdateModel() {
    }
}
