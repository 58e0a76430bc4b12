package com.baidu.commonkit.ui.calendarview;

public final class BuildConfig {
}
