// Plain stand-in for the mini-app engine's SwanInlineInputWidget (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.inlinewidget.input;

public class SwanInlineInputWidget {
    public SwanInlineInputWidget() {
    }

    public void hideCustomKeyboard() {
    }

    public void release() {
    }

    public void scrollBack() {
    }

    public void scrollUp(int value, int value2, int value3, int value4) {
    }

    public void showCustomKeyboard(int value) {
    }
}
