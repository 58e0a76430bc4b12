/*
 * In-process storage keyed by resolveKey. Because the map is static, every MemorySave instance
 * shares the same entries, and they last only as long as the process.
 */
package com.baidu.newbridge.utils.data.save;

import java.util.HashMap;
import java.util.Map;

public class MemorySave extends BaseSaveType {

    private static Map<String, Object> data = new HashMap<>();

    @Override
    public void save(Class clss, Object obj) {
        data.put(resolveKey(clss), obj);
    }

    @Override
    public Object load(Class clss) {
        // Returns null when nothing is stored under the resolved key.
        return data.get(resolveKey(clss));
    }

    @Override
    public void remove(Class clss) {
        data.remove(resolveKey(clss));
    }
}
