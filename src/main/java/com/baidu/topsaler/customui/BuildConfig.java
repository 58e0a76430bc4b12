package com.baidu.topsaler.customui;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
