package com.baidu.commonkit.ui.tabmanager;

public final class BuildConfig {

    public BuildConfig() { }

}
