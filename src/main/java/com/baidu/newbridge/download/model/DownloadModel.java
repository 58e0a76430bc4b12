/*
 * The row type of DownloadModelDao, which reads and writes these public fields directly; only two
 * getters are offered.
 */
package com.baidu.newbridge.download.model;

/**
 * A downloaded file, stored by its storage key: where it came from, where it lies, its state
 * (1 done) and size.
 */
public class DownloadModel {
    public String bosKey;
    public String url;
    public String filePath;
    public int state;
    public long size;

    public String getBosKey() {
        return bosKey;
    }

    public String getFilePath() {
        return filePath;
    }
}
