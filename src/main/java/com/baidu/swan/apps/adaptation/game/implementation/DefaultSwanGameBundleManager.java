/*
 * Placeholder ISwanGameBundleManager that holds no game bundles. Purging returns false without
 * touching the tracer, and the directory, version and per-bundle file lookups all return null, so
 * any caller must treat null as an absent bundle.
 */
package com.baidu.swan.apps.adaptation.game.implementation;

import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameBundleManager;
import com.baidu.swan.apps.env.statistic.PurgerStatistic;

import java.io.File;

/**
 * Swan game 资源包管理实现
 */
public class DefaultSwanGameBundleManager implements ISwanGameBundleManager {
    @Override
    public boolean purgeBundles(PurgerStatistic.PurgerTracer tracer) {
        return false;
    }

    @Override
    public File getBundleDir() {
        return null;
    }

    @Override
    public String getBundleVersion() {
        return null;
    }

    @Override
    public File getBundleFile(String bundleName, String bundleVersion) {
        return null;
    }
}
