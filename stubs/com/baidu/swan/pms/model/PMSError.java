// Plain stand-in for the mini-app engine's PMSError (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.pms.model;

public class PMSError {
    public String errorMsg;
    public int errorNo;

    public PMSError() {
    }
}
