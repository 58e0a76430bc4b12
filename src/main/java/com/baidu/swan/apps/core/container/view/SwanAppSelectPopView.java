package com.baidu.swan.apps.core.container.view;

public class SwanAppSelectPopView {
    public SwanAppSelectPopView() {
    }

    public static class PopViewCustomItem {
        public PopViewCustomItem() {
        }
    }
}
