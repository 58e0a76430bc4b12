package com.baidu.swan.apps.performance.apis.thread;

public class SwanThreadDispatch {
    public SwanThreadDispatch() {
    }
}
