package com.baidu.swan.config.core.processor;

public class AbsConfigProcessor {
    public AbsConfigProcessor() {
    }
}
