package com.baidu.mshield.x6;

/**
 * Set on the engine by the host app to hear from it.
 */
public interface EngineListener {
}
