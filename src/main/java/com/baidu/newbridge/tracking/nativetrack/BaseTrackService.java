/*
 * Base for the tracking services: init stores the context and then uploads leftover local cache,
 * and clearCacheFile deletes a private file, printing any exception it throws.
 */
package com.baidu.newbridge.tracking.nativetrack;

import android.content.Context;

public abstract class BaseTrackService implements ITrackService {
    protected Context mContext;


    protected void init(Context context) {
        mContext = context;
        uploadLocalCache();
    }


    protected void clearCacheFile(Context context, String fileName) {
        try {
            context.deleteFile(fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
