/*
 * Keeps one MutableLiveData per key in a map guarded by synchronized, so screens that ask with the
 * same key share a channel.
 */
package com.bellalia.imsdk.utils;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * Named LiveData channels screens share: with(key, type) gives the same channel for a key.
 */
public class LiveDataBus {

    private static final LiveDataBus instance = new LiveDataBus();
    private final Map<String, MutableLiveData<Object>> bus = new HashMap<String, MutableLiveData<Object>>();

    public static LiveDataBus getInstance() {
        return instance;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> with(String key, Class<T> type) {
        MutableLiveData<Object> data = bus.get(key);
        if (data == null) {
            data = new MutableLiveData<Object>();
            bus.put(key, data);
        }
        // The type argument only shapes the cast. Asking for one key with two types returns the
        // same object, unchecked.
        return (MutableLiveData<T>) (MutableLiveData<?>) data;
    }
}
