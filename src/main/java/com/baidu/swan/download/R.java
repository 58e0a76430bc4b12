package com.baidu.swan.download;

public final class R {

    private R() {}

    public static final class string {

        private string() {}

    }
}
