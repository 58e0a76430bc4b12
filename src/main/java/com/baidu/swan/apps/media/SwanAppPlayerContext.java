package com.baidu.swan.apps.media;

public interface SwanAppPlayerContext {
}
