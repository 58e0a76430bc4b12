package com.baidu.searchbox.elasticthread;

public class ExecutorUtilsExt {
    public ExecutorUtilsExt() {
    }

    public static void postOnElastic(Runnable runnable, String text) {
    }

    public static void postOnElasticWithPriority(Runnable runnable, String text, int value) {
    }
}
