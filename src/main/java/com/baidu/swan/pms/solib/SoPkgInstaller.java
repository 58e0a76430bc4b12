package com.baidu.swan.pms.solib;

public interface SoPkgInstaller {
    public interface Callback {
    }
}
