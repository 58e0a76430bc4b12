package com.baidu.commonkit.ui.pagedataloader;

public final class BuildConfig {

}
