/*
 * Empty marker interface; classes such as LifecycleChecker implement it only as a tag.
 */
package com.baidu.hybrid.utils;

public interface NoProguard {}
