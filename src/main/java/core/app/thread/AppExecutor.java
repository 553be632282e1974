/*
 * One process-wide executor with three fixed worker threads, created lazily when Holder.INSTANCE
 * is first accessed.
 */
package core.app.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The shared background executor (AppExecutor.Holder.INSTANCE).
 */
public class AppExecutor {
    public final Executor executor = Executors.newFixedThreadPool(3);

    public static class Holder {
        public static final AppExecutor INSTANCE = new AppExecutor();
    }
}
