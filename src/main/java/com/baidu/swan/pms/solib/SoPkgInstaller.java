package com.baidu.swan.pms.solib;

public interface SoPkgInstaller {
    void install(String text, SoPkgInstaller.Callback callback);

    public interface Callback {
        void onResult(boolean flag);
    }
}
