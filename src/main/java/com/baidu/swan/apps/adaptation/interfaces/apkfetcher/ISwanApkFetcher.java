package com.baidu.swan.apps.adaptation.interfaces.apkfetcher;

public interface ISwanApkFetcher {
}
