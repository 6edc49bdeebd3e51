/*
 * Stand-in for PlayerBase's PlayRecordManager (com.kk.taurus.playerbase.record.PlayRecordManager): remembers where
 * each source stopped, for at most the RecordConfig's maxRecordCount sources (the least recently used one goes
 * first). PlayerBase is not served.
 */
package com.kk.taurus.playerbase.record;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PlayRecordManager {
    private static RecordConfig config = new RecordConfig(200);
    private static final LinkedHashMap<String, Integer> records = new LinkedHashMap<String, Integer>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Integer> eldest) {
            return size() > config.maxRecordCount;
        }
    };

    private PlayRecordManager() {
    }

    public static synchronized void setRecordConfig(RecordConfig recordConfig) {
        config = recordConfig;
    }

    public static synchronized void record(String key, int position) {
        if (key != null) records.put(key, position);
    }

    public static synchronized int recorded(String key) {
        Integer position = key == null ? null : records.get(key);
        return position == null ? 0 : position;
    }

    public static synchronized void clear(String key) {
        if (key != null) records.remove(key);
    }
}
