/*
 * Names the engine kinds; EngineStats keys its tallies by them.
 */
package com.baidu.ultranet.engine;

public enum EngineType {
    CRONET, OKHTTP
}
