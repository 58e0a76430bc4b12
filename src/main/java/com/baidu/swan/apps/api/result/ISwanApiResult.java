package com.baidu.swan.apps.api.result;

public interface ISwanApiResult {
}
