/*
 * A process-wide mutable static with no locking; any code may change it at runtime.
 */
package com.baidu.sofire.common;

/**
 * The SDK's log level: 0 logs nothing. Error paths read it to decide whether to log.
 */
public class DebugConfig {
    public static int LEVEL = 0;
}
