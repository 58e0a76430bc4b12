package com.baidu.swan.apps.framework;

public interface ISwanFrameContainer {
}
