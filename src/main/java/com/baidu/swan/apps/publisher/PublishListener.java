package com.baidu.swan.apps.publisher;

public interface PublishListener {
}
