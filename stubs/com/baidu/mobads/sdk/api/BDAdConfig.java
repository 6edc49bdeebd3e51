package com.baidu.mobads.sdk.api;

import android.content.Context;

/**
 * Stand-in for the Baidu Mobads SDK's init config (vendor AAR, no Maven coordinates; an ad network
 * that is not rebuilt): takes the app id, name and extras the app sets; nothing here reads them.
 */
public class BDAdConfig {
    public void init() {
    }

    public static class Builder {
        public Builder setAppsid(String appsid) {
            return this;
        }

        public Builder setAppName(String appName) {
            return this;
        }

        public Builder putExtraParam(String key, String value) {
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig();
        }
    }
}
