package hosts;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hosts that timed out or could not be resolved, with the time of the last failure.
 */
public final class HostTracker {
    private static final Map<String, Long> FAILED = new ConcurrentHashMap<>();

    private HostTracker() {
    }

    public static void markFailed(String host) {
        if (host != null) {
            FAILED.put(host, System.currentTimeMillis());
        }
    }
}
