package com.baidu.swan.pms;

public class PMSConstants {
    public PMSConstants() {
    }
}
