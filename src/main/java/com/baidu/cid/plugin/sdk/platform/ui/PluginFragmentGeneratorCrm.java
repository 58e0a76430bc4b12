/*
 * Builds PluginExternalFragmentCrm with its listener and arguments attached. Its GeneralEvent is a
 * different type from PluginFragmentGenerator.GeneralEvent, which is the type that fragment
 * subscribes to.
 */
package com.baidu.cid.plugin.sdk.platform.ui;

import android.os.Bundle;

import com.baidu.cid.plugin.sdk.moduleapi.NativeListener;

/**
 * 插件Fragment生成器
 */
public class PluginFragmentGeneratorCrm {

  public static class GeneralEvent {
    Object callBack;

    public GeneralEvent(Object callBack) {
      this.callBack = callBack;
    }
  }

  public static PluginExternalFragmentCrm create(Bundle bundle, NativeListener nativeListener) {
    PluginExternalFragmentCrm fragment = new PluginExternalFragmentCrm();
    fragment.setListener(nativeListener);
    fragment.setArguments(bundle);
    return fragment;
  }
}
