package com.baidu.webkit.internal;

/**
 * Marks a class whose names the kernel looks up by reflection, so a shrinker must keep them.
 */
public interface INoProGuard {
}
