package com.baidu.swan.apps.lifecycle;

public interface IAiController {
}
