package config;

import org.json.JSONObject;

/**
 * The Smaato ad config as received (JSON); toString() gives the JSON back.
 */
public class SmaatoConfig {
    private final JSONObject json;

    public SmaatoConfig(JSONObject json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
