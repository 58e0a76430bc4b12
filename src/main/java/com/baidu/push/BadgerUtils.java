/*
 * Holds a static int field starting at zero and an AsyncQueryHandler subclass built with a null
 * resolver.
 */
package com.baidu.push;

import android.content.AsyncQueryHandler;

public class BadgerUtils {
    private static int badgeCount = 0;


    static class SonyAsyncQueryHandler extends AsyncQueryHandler {


        protected SonyAsyncQueryHandler() {
            super(null);
        }
    }

}
