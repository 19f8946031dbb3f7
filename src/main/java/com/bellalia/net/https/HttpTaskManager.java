/*
 * A single process-wide registry: a task joins with addTask and leaves through cancelTask or
 * cancelAll, while putRequestTime records the latest time each url was asked. Every change to the
 * shared set and map takes the instance's lock.
 */
package com.bellalia.net.https;

import com.bellalia.net.HttpRequestTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps the running tasks (weakly) so they can be cancelled, and when each url was last asked.
 */
public class HttpTaskManager {

    private static final HttpTaskManager INSTANCE = new HttpTaskManager();

    /**
     * Backed by a WeakHashMap, so a task nobody else references drops out of the set without being
     * removed.
     */
    private final Set<HttpRequestTask<?>> tasks = Collections.newSetFromMap(new WeakHashMap<HttpRequestTask<?>, Boolean>());
    private final Map<String, Long> requestTimes = new HashMap<>();

    public static HttpTaskManager getInstance() {
        return INSTANCE;
    }

    public synchronized void putRequestTime(String url) {
        requestTimes.put(url, System.currentTimeMillis());
    }

    public synchronized void addTask(HttpRequestTask<?> task) {
        tasks.add(task);
    }

    public void cancelTask(HttpRequestTask<?> task) {
        // Only the removal holds the lock; task.cancel() runs after it is released.
        synchronized (this) {
            tasks.remove(task);
        }
        task.cancel();
    }

    public void cancelAll() {
        List<HttpRequestTask<?>> list;
        // Copies and clears under the lock, then cancels the copies outside it, so the set never
        // changes while it is being walked.
        synchronized (this) {
            list = new ArrayList<>(tasks);
            tasks.clear();
        }
        for (HttpRequestTask<?> task : list) {
            task.cancel();
        }
    }
}
