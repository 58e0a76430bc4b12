package com.baidu.newbridge2019;

public final class BuildConfig {
}
