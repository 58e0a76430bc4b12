/*
 * Supplies download settings: a database controller that no member of this class assigns, so
 * getDbController returns null, and a fixed count of three concurrent download threads.
 */
package com.baidu.swan.game.ad.downloader.config;

import com.baidu.swan.game.ad.downloader.interfaces.IDownloadDBController;

/**
 * Download Configuration
 */
public class DownloadConfig {

    private IDownloadDBController dbController;



    public static class Db{


    }

    /**
     * @return get db controller
     */

    public IDownloadDBController getDbController() {
        return dbController;
    }



    /**
     * Number of concurrent download threads.
     */
    public int getThreadCount() {
        return 3;
    }



}
