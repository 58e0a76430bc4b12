package com.baidu.newbridge.listener;

public interface ScrollViewListener {
}
