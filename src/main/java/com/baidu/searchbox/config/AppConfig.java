/*
 * Stores four build flags in static fields through a single setter, c, and each call replaces all
 * four at once.
 */
package com.baidu.searchbox.config;

/**
 * The build flags the host app reports at start for the libraries to read.
 */
public final class AppConfig {

    private static boolean sDebug;
    private static boolean sBeta;
    private static boolean sDailyTest;
    private static boolean sGrayRelease;

    private AppConfig() {
    }

    /**
     * Records the host's flags: debug build, beta build, daily test build and gray release.
     */
    public static void c(boolean debug, boolean beta, boolean dailyTest, boolean grayRelease) {
        sDebug = debug;
        sBeta = beta;
        sDailyTest = dailyTest;
        sGrayRelease = grayRelease;
    }
}
