package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppCloudRequest;

public class DefaultSwanAppCloudRequestImpl implements ISwanAppCloudRequest {
    public DefaultSwanAppCloudRequestImpl() {
    }
}
