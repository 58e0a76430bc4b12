package com.baidu.storage.swankv;

public final class R {

    private R() {

    }
}
