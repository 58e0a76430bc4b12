/*
 * Contract for purging bundles with a tracer, locating the bundle directory and version, and
 * finding one bundle file by game id and version.
 */
package com.baidu.swan.apps.adaptation.game.interfaces;

import com.baidu.swan.apps.env.statistic.PurgerStatistic;

import java.io.File;

public interface ISwanGameBundleManager {

    boolean purgeBundles(PurgerStatistic.PurgerTracer tracer);

    File getBundleDir();

    String getBundleVersion();

    File getBundleFile(String gameId, String version);

}
