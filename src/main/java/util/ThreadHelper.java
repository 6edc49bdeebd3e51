package util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Threads of the attribution SDK.
 */
public final class ThreadHelper {
    /** Runs work off the main thread, one job at a time. */
    public static final Executor notMainThread = Executors.newSingleThreadExecutor();

    private ThreadHelper() {
    }
}
