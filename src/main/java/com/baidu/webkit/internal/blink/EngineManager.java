/*
 * Reports whether the engine being loaded comes from an installed package, reading the loaded
 * engine's info from WebkitEngineInit on each call.
 */
package com.baidu.webkit.internal.blink;

import com.baidu.webkit.engine.ZeusEngineInfo;
import com.baidu.webkit.engine.init.WebkitEngineInit;

import java.io.File;

/**
 * Answers for the engine being loaded.
 */
public final class EngineManager {

    private static final EngineManager INSTANCE = new EngineManager();

    private EngineManager() {
    }

    public static EngineManager getInstance() {
        return INSTANCE;
    }

    /**
     * True when the engine being loaded is an installed one whose folder is on disk.
     */
    public boolean isInstalled() {
        ZeusEngineInfo info = WebkitEngineInit.getLoadedEngineInfo();
        // All four checks must hold, so a bundled engine, a null path or a folder deleted since
        // install each give false.
        return info != null && info.type == ZeusEngineInfo.ZeusEngineType.EXTERNAL
                && info.installPath != null && new File(info.installPath).isDirectory();
    }
}
