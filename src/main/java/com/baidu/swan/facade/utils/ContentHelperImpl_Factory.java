package com.baidu.swan.facade.utils;

public class ContentHelperImpl_Factory {
    public ContentHelperImpl_Factory() {
    }
}
