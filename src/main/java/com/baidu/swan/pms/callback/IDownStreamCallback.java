package com.baidu.swan.pms.callback;

public interface IDownStreamCallback<T> {
}
