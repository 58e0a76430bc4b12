/*
 * Carries feed-cache requests from the hybrid actions to NewsListSaveUtils, switching on the event
 * type. Type 100 reads a page of cached feeds and passes the result to the event's listener. Type
 * 101 saves feed data under a cache time. Other types are ignored.
 */
package com.baidu.newbridge.bnjs;

import android.content.Context;

import com.baidu.cid.plugin.sdk.platform.module.JSInterfaceEvent;
import com.baidu.newbridge.db.DBQueryCallBack;
import com.baidu.newbridge.utils.NewsListSaveUtils;

public class FeedsBNJSHelper {

    private Context mContext;

    public FeedsBNJSHelper(Context context) {
        this.mContext = context;
    }

    public void onEventPluginCache(final JSInterfaceEvent event) {
        if (event == null) {
            return;
        }
        try {
            switch (event.type) {
                case 100:
                    // The three read fields are numeric strings. An empty or null value makes
                    // valueOf or parseInt throw NumberFormatException, which is caught below, so
                    // the query never runs and the listener is never called.
                    NewsListSaveUtils.getInstance().queryNewsList(mContext, Long.valueOf(event.startTimeRead), Long.valueOf(event.initCacheTimeRead), Integer.parseInt(event.pageSizeRead), new DBQueryCallBack() {
                        @Override
                        public void onQueryResult(String feeds, long startTime) {
                            try {
                                if (event.listener != null) {
                                    // startTime is handed back as a decimal string; for example,
                                    // 42L becomes "42".
                                    event.listener.onFeedsGet(feeds, String.valueOf(startTime));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case 101:
                    long cacheTime;
                    // An empty or null save time also throws NumberFormatException here, so
                    // nothing is saved.
                    cacheTime = Long.parseLong(event.initCacheTimeSave);
                    NewsListSaveUtils.getInstance().saveNewsList(mContext, cacheTime, event.dataSave);
                    break;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

}
