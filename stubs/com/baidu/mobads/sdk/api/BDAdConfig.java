package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Baidu Mobads SDK's init config (vendor AAR, no Maven coordinates; an ad network
 * that is not rebuilt): keeps the app id, name and extras; init() marks the SDK initialised.
 */
public class BDAdConfig {
    private static volatile BDAdConfig sInitialized;

    private final Context context;
    private final String appsid;
    private final String appName;
    private final Map<String, String> extras;

    private BDAdConfig(Context context, Builder builder) {
        this.context = context;
        this.appsid = builder.appsid;
        this.appName = builder.appName;
        this.extras = new HashMap<>(builder.extras);
    }

    public void init() {
        sInitialized = this;
    }

    public static BDAdConfig getInitialized() {
        return sInitialized;
    }

    public String getAppsid() {
        return appsid;
    }

    public String getAppName() {
        return appName;
    }

    public String getExtraParam(String key) {
        return extras.get(key);
    }

    public static class Builder {
        private String appsid;
        private String appName;
        private final Map<String, String> extras = new HashMap<>();

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder putExtraParam(String key, String value) {
            extras.put(key, value);
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(context, this);
        }
    }
}
