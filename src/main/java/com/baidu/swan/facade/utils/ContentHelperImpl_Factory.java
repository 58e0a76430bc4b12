package com.baidu.swan.facade.utils;

import com.baidu.swan.apps.adaptation.interfaces.IContentHelper;

public class ContentHelperImpl_Factory {
    public ContentHelperImpl_Factory() {
    }

    public static IContentHelper getContentHelperImpl() {
        return null;
    }
}
