package com.baidu.searchbox.bdeventbus;

public class BdEventBus {
    public static Object ciC;

    public BdEventBus() {
    }

    public static class Companion {
        public Companion() {
        }
    }
}
