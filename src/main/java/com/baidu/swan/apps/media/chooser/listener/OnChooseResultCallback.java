package com.baidu.swan.apps.media.chooser.listener;

public interface OnChooseResultCallback<T> {
}
