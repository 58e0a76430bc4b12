/*
 * Contract for a plugin host: ContainerManager builds one per render, registers services and the
 * render listener on it, calls render, forwards service callbacks through callPluginFunction and
 * calls release when discarding it.
 */
package com.baidu.cid.plugin.sdk.platform.container;

import android.view.KeyEvent;

import com.baidu.cid.plugin.sdk.platform.IPluginRenderListener;
import com.baidu.cid.plugin.sdk.platform.model.MessageModel;
import com.baidu.cid.plugin.sdk.platform.model.PluginModel;

public interface IContainer {
    void render(PluginModel pluginModel, boolean isLocal);
    void callPluginFunction(MessageModel pluginMessageModel);
    void registerService(MessageModel pluginMessageModel);
    void setRenderListener(IPluginRenderListener renderListener);
    String getCurrentPluginID();
    void release();
    boolean onKeyEvent(int keyCode, KeyEvent event);
}
