/*
 * Implements the cache with one plain HashMap. A missing key yields null, and putting an existing
 * key replaces its value.
 */
package com.baidu.schema.internal.identitycache;

import java.util.HashMap;

public class IdentitycacheObject<K, V> implements IdentityCache<K, V> {

    private final HashMap<K, V> map = new HashMap<>();

    @Override
    public V get(K k) {
        return map.get(k);
    }

    @Override
    public void put(K k, V v) {
        map.put(k, v);
    }

    @Override
    public void clear() {
        map.clear();
    }
}
