package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppCommonParam;

public class DefaultSwanAppCommonParamImpl implements ISwanAppCommonParam {
    public DefaultSwanAppCommonParamImpl() {
    }
}
