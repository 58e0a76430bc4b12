package com.baidu.swan.pms.model;

public class PMSError {
    public String errorMsg;
    public int errorNo;

    public PMSError() {
    }
}
