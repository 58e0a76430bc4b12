// Plain stand-in for the mini-app engine's ISwanApkFetcher (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.adaptation.interfaces.apkfetcher;

public interface ISwanApkFetcher {
    public class DefaultImpl implements ISwanApkFetcher {
        public DefaultImpl() {
        }
    }
}
