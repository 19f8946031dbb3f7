/*
 * Runs submitted tasks on one shared cached pool, which creates threads as needed and reuses idle
 * ones.
 */
package com.bellalia.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DcThreadPool {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void excute(Runnable runnable) {
        POOL.execute(runnable);
    }
}
