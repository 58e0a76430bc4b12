/*
 * Hands out process-wide page ids from an atomic counter that starts at 1.
 */
package com.baidu.swan.apps.embed.page;

import java.util.concurrent.atomic.AtomicInteger;

public class PageIdGenerator {

    private static final AtomicInteger idCounter = new AtomicInteger(1);

    public static int next(){
        // Returns the old value and then increments it, so calls yield 1, 2, 3 even across
        // threads.
        return idCounter.getAndIncrement();
    }
}
