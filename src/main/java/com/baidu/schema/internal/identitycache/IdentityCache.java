/*
 * Minimal key-to-value cache contract: look up, store and clear entries.
 */
package com.baidu.schema.internal.identitycache;

public interface IdentityCache<K, V> {

    V get(K k);

    void clear();

    void put(K k, V v);
}
