package com.baidu.searchbox.v8engine.thread;

/**
 * How a JS engine runs the work posted to its thread; an engine created without one uses its
 * own thread.
 */
public interface V8ThreadDelegatePolicy {
}
