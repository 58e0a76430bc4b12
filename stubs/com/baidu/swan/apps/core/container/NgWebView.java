// Plain stand-in for the mini-app engine's NgWebView (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.core.container;

public class NgWebView {
    public NgWebView() {
    }
}
