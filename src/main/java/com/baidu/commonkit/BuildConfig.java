package com.baidu.commonkit;

public final class BuildConfig {
}
