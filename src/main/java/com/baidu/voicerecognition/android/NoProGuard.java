package com.baidu.voicerecognition.android;

/**
 * Marks the SDK's public surface, whose names must stay as they are.
 */
public interface NoProGuard {
}
