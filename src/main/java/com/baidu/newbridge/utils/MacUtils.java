package com.baidu.newbridge.utils;

/**
 * Declares no members; only the implicit constructor exists.
 */
public class MacUtils {
}
