package com.baidu.swan.pms.network.ioc;

public interface ISwanAppPmsRequest {
}
