/*
 * Keeps one process-wide DaoSession. The first getInstance call opens or creates the database
 * file; every later call reuses it and ignores the context it is given.
 */
package com.baidu.newbridge.db.greendao;

import android.content.Context;

/**
 * Opens the app's greenDAO database once and hands out its session.
 */
public class GreenDaoHelper {
    private static final String DB_NAME = "newbridge-greendao.db";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built helper to
     * other threads.
     */
    private static volatile GreenDaoHelper instance;

    private final DaoSession daoSession;

    private GreenDaoHelper(Context context) {
        // The application context keeps the singleton from holding on to an activity.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
        // The first open runs onCreate or onUpgrade on the calling thread.
        daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
    }

    public static GreenDaoHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (GreenDaoHelper.class) {
                if (instance == null) {
                    instance = new GreenDaoHelper(context);
                }
            }
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
