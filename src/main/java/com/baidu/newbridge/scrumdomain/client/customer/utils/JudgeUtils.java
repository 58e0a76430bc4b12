/*
 * Reports whether an array has no duplicates by comparing its length with the size of a HashSet
 * built from it.
 */
package com.baidu.newbridge.scrumdomain.client.customer.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class JudgeUtils<T> {
    public boolean isAllUnique(T[] inputs) {
        Set<T> set = new HashSet<>(Arrays.asList(inputs));
        return set.size() == inputs.length;
    }
}
