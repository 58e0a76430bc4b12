package com.baidu.searchbox.process.ipc.delegate.activity;

public class ActivityResultDispatcher {
    public ActivityResultDispatcher() {
    }
}
