/*
 * Wraps one engine id that is fixed at construction and never changes.
 */
package com.baidu.speech.core;

/**
 * A recognition engine of one microphone direction; its id is QuicEngine's TYPE_ENGINE_LEFT or
 * TYPE_ENGINE_RIGHT.
 */
public class ASREngine {
    private final int currentId;

    public ASREngine(int currentId) {
        this.currentId = currentId;
    }

    public int getCurrentId() {
        return currentId;
    }
}
