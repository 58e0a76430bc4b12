package com.baidu.swan.pms.callback;

public interface AbsPMSDownStreamCallback<T> {
}
