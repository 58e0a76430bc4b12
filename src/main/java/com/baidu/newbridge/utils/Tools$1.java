package com.baidu.newbridge.utils;

import java.util.Comparator;

final class Tools$1 implements Comparator<Integer> {

    @Override
    public int compare(final Integer left, final Integer right) {
        // Ascending order; a null argument throws on unboxing.
        if (left < right) {
            return -1;
        } else if (left.equals(right)) {
            return 0;
        } else {
            return 1;
        }
    }
}
