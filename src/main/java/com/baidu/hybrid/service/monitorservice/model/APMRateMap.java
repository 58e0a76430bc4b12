/*
 * Insertion-ordered map from Integer keys to Boolean values whose size is kept bounded by trimming
 * its oldest entries before an insert.
 */
package com.baidu.hybrid.service.monitorservice.model;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class APMRateMap extends LinkedHashMap<Integer, Boolean> {
    //存50个HashCode,超过后删除最老的25位
    private final static int MAX_CAPACITY = 50;

    /**
     * Walks from the head of the map, which holds the oldest insertions, and removes entries until
     * 25 remain. For example, 50 entries become 25.
     */
    public void deleteEldestItem() {
        //删除其中的半数
        Iterator<Map.Entry<Integer, Boolean>> iterator = this.entrySet().iterator();
        while (iterator.hasNext() && this.size() > (MAX_CAPACITY / 2)) {
            iterator.next();
            iterator.remove();
        }
    }

    @Override
    public Boolean put(Integer key, Boolean value) {
        // Trimming happens even when the key already exists. With 50 entries, one put leaves 26.
        if (this.size() >= MAX_CAPACITY) {
            deleteEldestItem();
        }
        super.put(key, value);
        // Returns the value just stored, not the previous mapping that Map.put normally returns.
        return value;
    }

}
