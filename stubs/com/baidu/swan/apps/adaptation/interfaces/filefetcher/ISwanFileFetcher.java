// Plain stand-in for the mini-app engine's ISwanFileFetcher (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.adaptation.interfaces.filefetcher;

public interface ISwanFileFetcher {
    public class DefaultImpl implements ISwanFileFetcher {
        public DefaultImpl() {
        }
    }
}
