package com.baidu.searchbox.bdeventbus;

public class BdEventBus {
    public BdEventBus() {
    }
}
