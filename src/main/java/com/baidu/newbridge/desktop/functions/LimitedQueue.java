/*
 * Declares a generic type with no fields or methods, so instances carry no state.
 */
package com.baidu.newbridge.desktop.functions;

public class LimitedQueue<E> {
}
