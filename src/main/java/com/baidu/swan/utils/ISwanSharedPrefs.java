package com.baidu.swan.utils;

public interface ISwanSharedPrefs {
}
