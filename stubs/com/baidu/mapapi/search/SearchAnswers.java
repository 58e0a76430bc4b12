// Stand-in helper of the Baidu map SDK's searches: the search servers can't be had, so the searches answer on the main thread from what they were asked.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

public final class SearchAnswers {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private SearchAnswers() {
    }

    public static void post(Runnable answer) {
        MAIN.post(answer);
    }
}
