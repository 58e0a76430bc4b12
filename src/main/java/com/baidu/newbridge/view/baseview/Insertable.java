/*
 * Lets a collection insert an item at a given position.
 */
package com.baidu.newbridge.view.baseview;

public interface Insertable<T> {
    void add(int index, T item);
}
