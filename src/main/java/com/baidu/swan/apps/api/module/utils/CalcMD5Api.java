package com.baidu.swan.apps.api.module.utils;

public class CalcMD5Api {
    public CalcMD5Api() {
    }
}
