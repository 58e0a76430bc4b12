package com.baidu.commonkit.httprequester.pub;

import android.webkit.ValueCallback;

/**
 * Casts the raw value to Boolean, which throws on any other type. The received value is ignored.
 */
class RequestCookieManager$1 implements ValueCallback {
    @Override
    public void onReceiveValue(Object value)
  {
    onValueReceived((Boolean)value);
  }

  public void onValueReceived(Boolean value)
  {
  }
}
