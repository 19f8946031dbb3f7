package com.bellalia.common.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/** A map built in one expression: new ChainedMap<K, V>().put(k, v).put(k2, v2).build(). */
public class ChainedMap<K, V> {
    private final Map<K, V> map = new LinkedHashMap<>();

    public ChainedMap<K, V> put(K key, V value) {
        map.put(key, value);
        return this;
    }

    public Map<K, V> build() {
        return map;
    }
}
