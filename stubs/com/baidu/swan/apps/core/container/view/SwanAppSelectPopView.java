// Plain stand-in for the mini-app engine's SwanAppSelectPopView (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.core.container.view;

public class SwanAppSelectPopView {
    public SwanAppSelectPopView() {
    }

    public static class PopViewCustomItem {
        public PopViewCustomItem() {
        }
    }
}
