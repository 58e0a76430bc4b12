/*
 * Empty ISwanGameCoreManager for when no game core is present. Intent handling, core toggling, V8
 * error handling and release do nothing, every factory and getter returns null, and checkCoreState
 * returns 0.
 */
package com.baidu.swan.apps.adaptation.game.implementation;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.v8engine.V8ExceptionInfo;
import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameCoreManager;
import com.baidu.swan.apps.core.fragment.SwanAppBaseFragment;
import com.baidu.swan.apps.core.pms.UpdateCoreCallback;
import com.baidu.swan.apps.extcore.base.SwanBaseExtensionCoreManager;
import com.baidu.swan.apps.extcore.model.ExtensionCore;
import com.baidu.swan.apps.framework.ISwanFrameContainer;
import com.baidu.swan.apps.framework.SwanActivityFrame;
import com.baidu.swan.apps.swancore.model.SwanCoreVersion;
import com.baidu.swan.apps.util.typedbox.TypedCallback;

/**
 * Swan game Core管理实现
 */
public class DefaultSwanGameCoreManager implements ISwanGameCoreManager {
    @Override
    public void handleGameIntent(Intent intent) {

    }

    @Override
    public void setCoreEnabled(String name, boolean enabled) {

    }

    /**
     * Returns null instead of a view, so a fragment asking for a game view must cope with having
     * nothing to add.
     */
    @Override
    public View createGameView(SwanAppBaseFragment fragment) {
        return null;
    }

    /**
     * No frame is built for the container; the params string is ignored and null comes back.
     */
    @Override
    public SwanActivityFrame createGameFrame(ISwanFrameContainer container, String params) {
        return null;
    }

    @Override
    public ExtensionCore getExtensionCore() {
        return null;
    }

    @Override
    public SwanCoreVersion getCoreVersion() {
        return null;
    }

    @Override
    public SwanBaseExtensionCoreManager getExtensionCoreManager() {
        return null;
    }

    /**
     * Returns no UpdateCoreCallback and never invokes the supplied callback, not even with an
     * exception.
     */
    @Override
    public UpdateCoreCallback fetchCoreUpdate(TypedCallback<Exception> callback) {
        return null;
    }

    /**
     * Ignores both arguments; the result is 0 for every params string and any file size.
     */
    @Override
    public int checkCoreState(String params, long coreFileSize) {
        return 0;
    }

    /**
     * The V8 exception info is dropped without being logged or rethrown.
     */
    @Override
    public void handleV8Error(V8ExceptionInfo v8ExceptionInfo) {

    }

    @Override
    public void release() {

    }
}
