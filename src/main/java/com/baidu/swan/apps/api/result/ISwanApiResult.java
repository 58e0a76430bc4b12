package com.baidu.swan.apps.api.result;

public interface ISwanApiResult {
    Object INVALID_PARAMS = null;

    boolean isSuccess();

    String toJsonString();
}
