package com.baidu.swan.apps.performance.apis.thread;

public class SwanThreadDispatch {
    public SwanThreadDispatch() {
    }

    public static SwanThreadDispatch getInstance() {
        return null;
    }

    public void dispatch(Runnable runnable, String text, boolean flag) {
    }
}
