/*
 * Runs track and log work on one shared pool of two daemon threads, all named LogPool. execute
 * queues a task and returns at once.
 */
package bellalia.aspectjx;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Background threads for building, storing and uploading track and behaviour records.
 */
public class LogPool {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "LogPool");
            // Daemon threads, so this pool never keeps the JVM from exiting.
            thread.setDaemon(true);
            return thread;
        }
    });

    private LogPool() {
    }

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }
}
