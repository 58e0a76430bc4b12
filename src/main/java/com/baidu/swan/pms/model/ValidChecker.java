package com.baidu.swan.pms.model;

public interface ValidChecker {
}
