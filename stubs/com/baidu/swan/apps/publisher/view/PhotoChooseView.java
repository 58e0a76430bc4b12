// Plain stand-in for the mini-app engine's PhotoChooseView (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.publisher.view;

public class PhotoChooseView {
    public PhotoChooseView() {
    }

    public interface PhotoDeleteListener {
        void onDelete(int value);
    }
}
