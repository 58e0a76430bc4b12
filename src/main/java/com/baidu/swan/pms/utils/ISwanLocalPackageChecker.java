package com.baidu.swan.pms.utils;

public interface ISwanLocalPackageChecker {
}
