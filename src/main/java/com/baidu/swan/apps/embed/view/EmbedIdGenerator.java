/*
 * Hands out distinct decimal-string ids ("1", "2", …) from one static atomic counter shared by all
 * threads.
 */
package com.baidu.swan.apps.embed.view;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Generator of the embed view id
 */
public class EmbedIdGenerator {

    private static final AtomicInteger counter = new AtomicInteger(1);

    public static String next() {
        return String.valueOf(counter.getAndIncrement());
    }
}
