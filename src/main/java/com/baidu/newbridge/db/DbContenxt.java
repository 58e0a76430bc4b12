package com.baidu.newbridge.db;

import android.content.Context;

/**
 * Holds the context that database access in the current process uses; the network service sets
 * it to itself when it starts.
 */
public class DbContenxt {
    public static Context dbContext;
}
