package com.baidu.newbridge2019.desc;

public final class BuildConfig {
}
