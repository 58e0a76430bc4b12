package com.baidu.swan.apps.api.base;

public interface ISwanApiContext {
    Object afB = null;
    Object getJsContainer = null;

    // TODO-I14 unknown: ["arg:?[]", "arg:?[]", "arg:?[]"] com/baidu/swan/apps/api/SwanApi$$StatisticEventV8Module.java:51 com/baidu/swan/apps/api/SwanApi$$PaymentV8Module.java:62
    Object afB();

    // TODO-I14 unknown: ["arg:?[]", "arg:?[]", "arg:?[]"] com/baidu/swan/apps/api/SwanApi$$NewInlineWidgetV8Module.java:59 com/baidu/swan/apps/api/SwanApi$$NewInlineWidgetV8Module.java:105
    Object getJsContainer();
}
