/*
 * Carries the inputs of one article cache request along with a listener for the result. The type
 * is ARTICLE_CACHE_OP_TYPE_READ (100) or ARTICLE_CACHE_OP_TYPE_WRITE (101), and the fields ending
 * in Save or Read go with the matching kind. All fields are public and mutable, and the
 * constructor only copies its arguments.
 */
package com.baidu.cid.plugin.sdk.platform.module;

public class JSInterfaceEvent {
    public static final int ARTICLE_CACHE_OP_TYPE_READ = 100;
    public static final int ARTICLE_CACHE_OP_TYPE_WRITE = 101;

    public JSInterfaceEvent(String dataSave, String initCacheTimeSave, String pageSizeRead, String startTimeRead,
                            String initCacheTimeRead, IGetFeedsListener listener, int type) {
        this.dataSave = dataSave;
        this.initCacheTimeSave = initCacheTimeSave;
        this.pageSizeRead = pageSizeRead;
        this.startTimeRead = startTimeRead;
        this.initCacheTimeRead = initCacheTimeRead;
        this.type = type;
        this.listener = listener;
    }

    public String dataSave;
    public String initCacheTimeSave;
    public String pageSizeRead;
    public String startTimeRead;
    public String initCacheTimeRead;
    public IGetFeedsListener listener;
    public int type;

    /**
     * Receives feed data together with its init cache time, both as strings.
     */
    public interface IGetFeedsListener {
        void onFeedsGet(String data, String initCacheTime);
    }
}
