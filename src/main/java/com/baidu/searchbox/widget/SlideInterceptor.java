package com.baidu.searchbox.widget;

public interface SlideInterceptor {
}
