/*
 * Carries a target web view id and a JSON data string for one page.
 */
package com.baidu.swan.apps.event.message;

/**
 * A message the native side received for one page: the target web view id and the JSON data.
 */
public class SwanAppNativeMessage {

    public String webViewId;

    public String mData;
}
