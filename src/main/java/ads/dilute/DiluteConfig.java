package ads.dilute;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The dilute configuration: per ad position, the MoPub unit id and the first and second refresh
 * intervals (seconds). Stored as JSON:
 * {"configs":[{"position":1,"ad_unit_id":"..","first_interval":30,"second_interval":60}]}.
 */
public class DiluteConfig {
    private final Map<Integer, AdConfig> configs = new HashMap<>();

    public DiluteConfig(JSONObject json) throws JSONException {
        JSONArray arr = json.optJSONArray("configs");
        for (int i = 0; arr != null && i < arr.length(); i++) {
            AdConfig c = new AdConfig(arr.getJSONObject(i));
            configs.put(c.position, c);
        }
    }

    public AdConfig getAdConfig(int position) {
        return configs.get(position);
    }

    public static class AdConfig {
        public final int position;
        public final String adUnitId;
        public final long firstInterval;
        public final long secondInterval;

        public AdConfig(JSONObject json) throws JSONException {
            position = json.getInt("position");
            adUnitId = json.getString("ad_unit_id");
            firstInterval = json.optLong("first_interval");
            secondInterval = json.optLong("second_interval");
        }

        public String getAdUnitId() {
            return adUnitId;
        }

        public long getFirstInterval() {
            return firstInterval;
        }

        public long getSecondInterval() {
            return secondInterval;
        }

        @Override
        public String toString() {
            return "{position=" + position + ", adUnitId=" + adUnitId + ", firstInterval=" + firstInterval
                    + ", secondInterval=" + secondInterval + "}";
        }
    }
}
