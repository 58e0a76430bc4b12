package com.baidu.schema.utils;

/**
 * Marks classes whose names must survive obfuscation, since they are reached by name.
 */
public interface NoProguard {
}
