package com.baidu.swan.apps.media;

public class SwanAppPlayerManager {
    public SwanAppPlayerManager() {
    }
}
