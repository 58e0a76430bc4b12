/*
 * Every method has a default, so an empty implementation compiles and ignores every value;
 * overriding onCallback means handle is no longer reached.
 */
package com.baidu.swan.apps.util.typedbox;

/**
 * Receives one value. Senders call onCallback (bb is the same call); a receiver overrides
 * onCallback, or handle, which onCallback hands the value to.
 */
public interface TypedCallback<T> {
    default void onCallback(T t) {
        handle(t);
    }

    default void handle(T t) {
    }

    default void bb(T t) {
        onCallback(t);
    }
}
