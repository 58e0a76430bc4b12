package com.baidu.swan.pms.model;

public class PMSError {
    public PMSError() {
    }
}
