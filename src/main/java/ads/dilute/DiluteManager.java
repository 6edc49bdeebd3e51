package ads.dilute;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ads.mopub.refresh.AutoRefresh;

/**
 * Keeps the dilute refreshers started in this process; release() destroys them all.
 */
public final class DiluteManager {
    private static DiluteManager instance;
    private final List<AutoRefresh> refreshes = new ArrayList<>();

    private DiluteManager() {
    }

    public static synchronized DiluteManager getInstance(Context context) {
        if (instance == null) {
            instance = new DiluteManager();
        }
        return instance;
    }

    public synchronized void add(AutoRefresh refresh) {
        refreshes.add(refresh);
    }

    public synchronized void release() {
        for (AutoRefresh r : refreshes) {
            r.destroy();
        }
        refreshes.clear();
    }
}
