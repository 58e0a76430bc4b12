package com.baidu.swan.apps.res.ui;

public class BdBaseImageView {
    public BdBaseImageView() {
    }
}
