package app.mopub.util;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds the MoPub slot configuration the states consult: which positions are Adms (MoPub refreshes
 * them itself), strict (refresh only while shown and active), dilute, supply-dilute, and which
 * stop refreshing on first attach or on pause.
 */
public final class AdConfigProvider {
    private static AdConfigProvider instance;
    private Config config = new Config();

    private AdConfigProvider() {
    }

    public static synchronized AdConfigProvider get(Context context) {
        if (instance == null) {
            instance = new AdConfigProvider();
        }
        return instance;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public static class Config {
        public final Set<Integer> admsPositions = new HashSet<>();
        public final Set<Integer> strictPositions = new HashSet<>();
        public final Set<Integer> dilutePositions = new HashSet<>();
        public final Set<Integer> supplyDilutePositions = new HashSet<>();
        public final Set<Integer> holdOnFirstAttachPositions = new HashSet<>();
        public final Set<Integer> stopOnPausePositions = new HashSet<>();

        public boolean isStrict(Context context, int position) {
            return strictPositions.contains(position);
        }
    }
}
