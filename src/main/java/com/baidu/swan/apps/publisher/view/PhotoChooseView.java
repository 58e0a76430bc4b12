package com.baidu.swan.apps.publisher.view;

public class PhotoChooseView {
    public PhotoChooseView() {
    }

    public static class PhotoDeleteListener {
        public PhotoDeleteListener() {
        }

        public void onDelete(int value) {
        }
    }
}
