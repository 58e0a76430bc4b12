/*
 * Contract for the game core: handling launch intents, toggling the core, building the game view
 * and activity frame, exposing the extension core, its manager and the core version, fetching
 * updates, checking state, handling V8 errors and releasing resources.
 */
package com.baidu.swan.apps.adaptation.game.interfaces;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.v8engine.V8ExceptionInfo;
import com.baidu.swan.apps.core.fragment.SwanAppBaseFragment;
import com.baidu.swan.apps.core.pms.UpdateCoreCallback;
import com.baidu.swan.apps.extcore.base.SwanBaseExtensionCoreManager;
import com.baidu.swan.apps.extcore.model.ExtensionCore;
import com.baidu.swan.apps.framework.ISwanFrameContainer;
import com.baidu.swan.apps.framework.SwanActivityFrame;
import com.baidu.swan.apps.swancore.model.SwanCoreVersion;
import com.baidu.swan.apps.util.typedbox.TypedCallback;

public interface ISwanGameCoreManager {

    void handleGameIntent(Intent intent);

    void setCoreEnabled(String params, boolean switchState);

    View createGameView(SwanAppBaseFragment fragment);

    SwanActivityFrame createGameFrame(ISwanFrameContainer container, String params);

    ExtensionCore getExtensionCore();

    SwanCoreVersion getCoreVersion();

    SwanBaseExtensionCoreManager getExtensionCoreManager();

    UpdateCoreCallback fetchCoreUpdate(TypedCallback<Exception> innerCallback);

    /**
     * Returns an int state derived from params and the core file size; the meaning of each value
     * is left to the implementation, and the default always returns 0.
     */
    int checkCoreState(String params, long coreFileSize);

    void handleV8Error(V8ExceptionInfo error);

    void release();
}
