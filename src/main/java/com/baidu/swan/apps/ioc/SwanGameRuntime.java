/*
 * Provides the game-side service objects through static factory methods, each mapping one game
 * interface to its default implementation. Every method constructs a new object on each call and
 * keeps no reference to it. The class therefore holds no state, and a caller that needs one shared
 * instance must keep the returned object itself. There is no required call order, so any method
 * can be called at any time.
 */
package com.baidu.swan.apps.ioc;

import com.baidu.swan.apps.adaptation.game.implementation.DefaultGameCommonUtils;
import com.baidu.swan.apps.adaptation.game.implementation.DefaultSwanGameActions;
import com.baidu.swan.apps.adaptation.game.implementation.DefaultSwanGameAntiAddictionManager;
import com.baidu.swan.apps.adaptation.game.implementation.DefaultSwanGameAudioManager;
import com.baidu.swan.apps.adaptation.game.implementation.DefaultSwanGameBundleManager;
import com.baidu.swan.apps.adaptation.game.implementation.DefaultSwanGameConsole;
import com.baidu.swan.apps.adaptation.game.implementation.DefaultSwanGameController;
import com.baidu.swan.apps.adaptation.game.implementation.DefaultSwanGameCoreManager;
import com.baidu.swan.apps.adaptation.game.implementation.DefaultSwanGameErrorManagerImpl;
import com.baidu.swan.apps.adaptation.game.implementation.DefaultSwanGameGuideViewManager;
import com.baidu.swan.apps.adaptation.game.implementation.DefaultSwanGameHttpManager;
import com.baidu.swan.apps.adaptation.game.implementation.DefaultSwanGameStorageManager;
import com.baidu.swan.apps.adaptation.game.implementation.DefaultSwanGameUBCManagerImpl;
import com.baidu.swan.apps.adaptation.game.implementation.DefaultSwanGameV8EngineProvider;
import com.baidu.swan.apps.adaptation.game.implementation.DefaultUDPSocket;
import com.baidu.swan.apps.adaptation.game.interfaces.IGameCommonUtils;
import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameActions;
import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameAntiAddictionManager;
import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameAudioManager;
import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameBundleManager;
import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameConsole;
import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameCoreManager;
import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameErrorManager;
import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameGuideViewManager;
import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameHttpManager;
import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameStorageManager;
import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameUBCManager;
import com.baidu.swan.apps.adaptation.game.interfaces.IUDPSocket;
import com.baidu.swan.apps.engine.V8EngineProvider;
import com.baidu.swan.apps.lifecycle.IAiController;

/**
 * Factory methods for obtaining game properties.
 */
public final class SwanGameRuntime {

    /**
     * @return game storage manager
     */
    public static ISwanGameStorageManager getStorageManager() {
        // Each call returns a fresh storage manager, so two callers get two separate objects and
        // nothing held in instance fields is shared between them.
        return new DefaultSwanGameStorageManager();
    }

    /**
     * @return game error manager implementation
     */
    public static ISwanGameErrorManager getErrorManager() {
        // Not cached: each call yields a distinct error manager instance.
        return new DefaultSwanGameErrorManagerImpl();
    }

    /**
     * @return game console Implementation
     */
    public static ISwanGameConsole getConsole() {
        // Creates a new console each time rather than returning a shared one.
        return new DefaultSwanGameConsole();
    }

    /**
     * @return default Swan Game actions
     */
    public static ISwanGameActions getActions() {
        // A new actions object is built per call.
        return new DefaultSwanGameActions();
    }

    /**
     * @return game UBC Manager implementation
     */
    public static ISwanGameUBCManager getUBCManager() {
        // A separate UBC manager instance is returned on every call.
        return new DefaultSwanGameUBCManagerImpl();
    }

    /**
     * @return ai controller implementation
     */
    public static IAiController getAiController() {
        // The game controller is returned through the general IAiController type, so callers see
        // only that interface's methods.
        return new DefaultSwanGameController();
    }

    /**
     * @return game core manager implementation
     */
    public static ISwanGameCoreManager getCoreManager() {
        // Each call constructs a new core manager.
        return new DefaultSwanGameCoreManager();
    }

    /**
     * @return game v8 engine provider
     */
    public static V8EngineProvider getV8EngineProvider() {
        // Returned as the general V8EngineProvider type, with a new provider built per call.
        return new DefaultSwanGameV8EngineProvider();
    }

    /**
     * @return game audio manager implementation
     */
    public static ISwanGameAudioManager getAudioManager() {
        // A new audio manager is created on each call.
        return new DefaultSwanGameAudioManager();
    }

    /**
     * @return game network manager implementation.
     */
    public static ISwanGameHttpManager getHttpManager() {
        // Each call returns its own HTTP manager object.
        return new DefaultSwanGameHttpManager();
    }

    /**
     * @return game anti addiction manager implementation
     */
    public static ISwanGameAntiAddictionManager getAntiAddictionManager() {
        // Not cached: every call creates another anti-addiction manager.
        return new DefaultSwanGameAntiAddictionManager();
    }

    /**
     * @return game bundle manager implementation
     */
    public static ISwanGameBundleManager getBundleManager() {
        // A fresh bundle manager is created per call.
        return new DefaultSwanGameBundleManager();
    }

    /**
     * @return game guide view manager implementation
     */
    public static ISwanGameGuideViewManager getGuideViewManager() {
        // Each call builds a new guide view manager.
        return new DefaultSwanGameGuideViewManager();
    }

    /**
     * @return game udp socket
     */
    public static IUDPSocket getUDPSocket() {
        // A new socket object is returned per call rather than a shared one.
        return new DefaultUDPSocket();
    }

    /**
     * @return game common utils
     */
    public static IGameCommonUtils getCommonUtils() {
        // The common utils object is also newly created on every call.
        return new DefaultGameCommonUtils();
    }

}
