/*
 * Download states whose number is their declaration position, so reordering or inserting a
 * constant changes every stored value.
 */
package com.baidu.swan.game.ad.downloader.model;

public enum DownloadState {
    NOT_START, WAIT, PREPARE_DOWNLOAD, DOWNLOADING, DOWNLOAD_PAUSED, DOWNLOADED, DOWNLOAD_FAILED, DELETED;

    public static DownloadState fromValue(int value) {
        for (DownloadState state : values()) {
            if (state.value() == value) {
                return state;
            }
        }
        // Unknown numbers such as -1 or 8 fall back to NOT_START instead of failing.
        return NOT_START;
    }

    public int value() {
        return ordinal();
    }
}
