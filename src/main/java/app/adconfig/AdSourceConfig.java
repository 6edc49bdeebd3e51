/*
 * Holds one ad source's settings: name, source, two intervals kept in milliseconds, a level, a
 * fixed required flag and a mutable active flag.
 */
package app.adconfig;

import com.cs.bd.ad.sdk.AdSdkListener;

public class AdSourceConfig {
    public String name;
    public final String source;
    public long firstIntervalMillis;
    public long secondIntervalMillis;
    public int level;
    public final boolean required;
    /**
     * Not set by the constructor, so it starts false until setActive runs.
     */
    public boolean active;

    // intervals are given in seconds and stored in milliseconds
    public AdSourceConfig(
            String name,
            long firstInterval,
            long secondInterval,
            int level,
            String source, boolean required
    ) {
        this.name = name;
        // For example, firstInterval 30 gives 30000; inputs above Long.MAX_VALUE / 1000 overflow.
        this.firstIntervalMillis = firstInterval * 1000L;
        this.secondIntervalMillis = secondInterval * 1000L;
        this.level = level;
        this.source = source;
        this.required = required;
    }

    public long getFirstIntervalMillis() {
        return firstIntervalMillis;
    }

    public long getSecondIntervalMillis() {
        return secondIntervalMillis;
    }

    public String getName() {
        return name;
    }

    public AdSdkListener getListener() {
        return null;
    }

    public int getLevel() {
        return this.level;
    }

    public String getSource() {
        return source;
    }

    public boolean getRequired() {
        return required;
    }

    public boolean getActive() {
        return active;
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public AdSourceConfig setActive(boolean active) {
        this.active = active;
        return this;
    }

}
