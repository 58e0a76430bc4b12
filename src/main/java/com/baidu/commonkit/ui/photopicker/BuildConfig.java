package com.baidu.commonkit.ui.photopicker;

public final class BuildConfig {}
