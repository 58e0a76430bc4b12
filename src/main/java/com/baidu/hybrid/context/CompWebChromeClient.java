/*
 * Empty subclass of the SDK's WebChromeClient; all behavior is inherited.
 */
package com.baidu.hybrid.context;

import com.tencent.smtt.sdk.WebChromeClient;

public class CompWebChromeClient extends WebChromeClient {

}
