package com.baidu.swan.apps.adaptation.interfaces.filefetcher;

public interface ISwanFileFetcher {
    public class DefaultImpl implements ISwanFileFetcher {
        public DefaultImpl() {
        }
    }
}
