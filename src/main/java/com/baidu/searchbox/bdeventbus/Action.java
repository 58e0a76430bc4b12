/*
 * Declares the single callback that a BdEventBus subscription invokes for each matching event.
 */
package com.baidu.searchbox.bdeventbus;

/**
 * What a subscriber does with an event of the class it registered for.
 */
public interface Action<T> {
    void call(T event);
}
