/*
 * Extends the slide interceptor contract with a ratio for the slide distance, returned as a
 * double.
 */
package com.baidu.swan.apps.adaptation.interfaces;

import com.baidu.searchbox.widget.SlideInterceptor;

/**
 * 小程序滑动的配置
 *
 * @see SlideInterceptor
 */
public interface ISwanAppSlideConfigurator extends SlideInterceptor {

    double getSlideDistanceRatio();

}
