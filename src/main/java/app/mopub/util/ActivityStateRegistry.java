package app.mopub.util;

import java.util.ArrayList;
import java.util.List;

import app.mopub.state.MopubStateHandler;

/**
 * Handlers that follow the activity after resuming it: a pause stops their refresh, a resume
 * restarts it. The slot view reports its activity's pause and resume here.
 */
public final class ActivityStateRegistry {
    private static final List<MopubStateHandler> handlers = new ArrayList<>();

    private ActivityStateRegistry() {
    }

    public static synchronized void register(MopubStateHandler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public static synchronized void unregister(MopubStateHandler handler) {
        handlers.remove(handler);
    }

    public static synchronized void onActivityPaused() {
        for (MopubStateHandler h : new ArrayList<>(handlers)) {
            h.pause();
        }
    }

    public static synchronized void onActivityResumed() {
        for (MopubStateHandler h : new ArrayList<>(handlers)) {
            h.onActivityResume();
        }
    }
}
