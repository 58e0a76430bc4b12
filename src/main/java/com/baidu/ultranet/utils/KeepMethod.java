package com.baidu.ultranet.utils;

/**
 * Marks classes whose methods are reached by name and must keep them.
 */
public interface KeepMethod {
}
