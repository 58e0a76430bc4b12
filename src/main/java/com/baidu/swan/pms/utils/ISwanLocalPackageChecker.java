package com.baidu.swan.pms.utils;

public interface ISwanLocalPackageChecker {
    boolean checkLocalPackage(String text, int value);
}
