package com.baidu.swan.facade.extension;

public interface IHostExtensionAdapter {
}
