/*
 * SaveKey that returns one fixed key whatever class is passed, so every class saved through it
 * shares the same slot.
 */
package com.baidu.newbridge.utils.data.model;

import com.baidu.newbridge.utils.data.save.SaveKey;

public class TestKey implements SaveKey {
    @Override
    public String buildKey(Class saveClass) {
        return "test-----";
    }
}
