/*
 * Base of AsyncTask work that takes String parameters, reports Integer progress and yields a
 * String, keeping the Context it was created with for subclasses.
 */
package com.baidu.browser.core;

import android.content.Context;
import android.os.AsyncTask;

/**
 * A background task: doInBackground runs off the main thread, the result comes back on it.
 * The context is the one the task works for, and may be null.
 */
public abstract class BdTask extends AsyncTask<String, Integer, String> {

    protected final Context mContext;

    public BdTask(Context context) {
        this.mContext = context;
    }

    @Override
    protected abstract String doInBackground(String... params);
}
