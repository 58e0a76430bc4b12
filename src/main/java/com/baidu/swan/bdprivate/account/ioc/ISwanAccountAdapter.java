package com.baidu.swan.bdprivate.account.ioc;

public interface ISwanAccountAdapter {
}
