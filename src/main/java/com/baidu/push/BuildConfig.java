package com.baidu.push;

public final class BuildConfig {
}
