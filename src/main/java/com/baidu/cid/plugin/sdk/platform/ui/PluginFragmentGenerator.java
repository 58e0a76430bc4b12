/*
 * Defines the payload types that plugin fragments receive over EventBus, plus a factory that
 * builds a PluginExternalFragment.
 */
package com.baidu.cid.plugin.sdk.platform.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.baidu.cid.plugin.sdk.moduleapi.NativeListener;
import com.baidu.cid.plugin.sdk.platform.module.INaServiceCallback;

/**
 * 插件Fragment生成器
 */
public class PluginFragmentGenerator {

  /**
   * Carries script text that a subscribed fragment loads into its web view.
   */
  public static class RuntimeJSEvent {
    String jsCode;

    public RuntimeJSEvent(String jsCode) {
      this.jsCode = jsCode;
    }
  }

  /**
   * Carries a callback object for the fragment's NativeListener; the optional service callback is
   * null with the one-argument constructor.
   */
  public static class GeneralEvent {
    Object callBack;
    INaServiceCallback iNaServiceCallback;

    public GeneralEvent(Object callBack) {
      this.callBack = callBack;
    }

    public GeneralEvent(Object callBack, INaServiceCallback iNaServiceCallback) {
      this.callBack = callBack;
      this.iNaServiceCallback = iNaServiceCallback;
    }
  }

  /**
   * Attaches the listener and bundle before returning; the fragment reads the bundle later in its
   * lifecycle.
   */
  public static Fragment create(Bundle bundle, NativeListener nativeListener) {
    PluginExternalFragment fragment = new PluginExternalFragment();
    fragment.setListener(nativeListener);
    fragment.setArguments(bundle);
    return fragment;
  }
}
