// Plain stand-in for the mini-app engine's ContentHelperImpl_Factory (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.facade.utils;

import com.baidu.swan.apps.adaptation.interfaces.IContentHelper;

public class ContentHelperImpl_Factory {
    public ContentHelperImpl_Factory() {
    }

    public static IContentHelper getContentHelperImpl() {
        return null;
    }
}
