package com.baidu.commonkit.util;

import java.util.Random;

public class MathUtils {

    private static final Random RANDOM = new Random();

    /**
     * A random number from min to max, both included.
     */
    public static int randomInt(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }
}
