package com.baidu.searchbox.elasticthread;

public class ExecutorUtilsExt {
    public ExecutorUtilsExt() {
    }
}
