package com.baidu.swan.apps.adaptation.interfaces.filefetcher;

public interface ISwanFileFetcher {
}
