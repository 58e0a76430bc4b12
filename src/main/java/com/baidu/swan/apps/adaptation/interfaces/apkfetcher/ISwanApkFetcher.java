package com.baidu.swan.apps.adaptation.interfaces.apkfetcher;

public interface ISwanApkFetcher {
    public class DefaultImpl implements ISwanApkFetcher {
        public DefaultImpl() {
        }
    }
}
