/*
 * Stand-in for PlayerBase's PlayRecordManager (obfuscated, repackaged copy as k7.d_2, RecordConfig as d_2.a_2 and
 * its Builder as d_2.a_2.a_3): remembers where each source stopped, for at most maxRecordCount sources (the least
 * recently used one goes first). PlayerBase is not served.
 */
package k7;

import java.util.LinkedHashMap;
import java.util.Map;

public final class d_2 {
    private static a_2 config = new a_2(200);
    private static final LinkedHashMap<String, Integer> records = new LinkedHashMap<String, Integer>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Integer> eldest) {
            return size() > config.maxRecordCount;
        }
    };

    private d_2() {
    }

    /** setRecordConfig */
    public static synchronized void e(a_2 recordConfig) {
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

    /** RecordConfig */
    public static final class a_2 {
        final int maxRecordCount;

        a_2(int maxRecordCount) {
            this.maxRecordCount = maxRecordCount;
        }

        /** RecordConfig.Builder */
        public static final class a_3 {
            private int maxRecordCount = 200;

            /** setMaxRecordCount */
            public a_3 b(int count) {
                maxRecordCount = count;
                return this;
            }

            /** build */
            public a_2 a() {
                return new a_2(maxRecordCount);
            }
        }
    }
}
