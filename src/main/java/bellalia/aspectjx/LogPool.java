package bellalia.aspectjx;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background threads for building, storing and uploading track and behaviour records.
 */
public class LogPool {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(2);

    private LogPool() {
    }

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }
}
