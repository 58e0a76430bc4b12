package com.baidu.blink.utils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A list that can be put in ascending order and read from its head.
 */
public class SortedList<E extends Comparable<? super E>> extends ArrayList<E> {

    public synchronized void sortAscending() {
        Collections.sort(this);
    }

    public synchronized void sortDescending() {
        Collections.sort(this, Collections.reverseOrder());
    }

    /**
     * The first element, or null when the list is empty.
     */
    public synchronized E getFirst() {
        return isEmpty() ? null : get(0);
    }

    public synchronized E getLast() {
        return isEmpty() ? null : get(size() - 1);
    }
}
