package com.baidu.swan.apps.publisher.view;

public class PhotoChooseView {
    public PhotoChooseView() {
    }

    public interface PhotoDeleteListener {
        void onDelete(int value);
    }
}
