package com.huawei.hms.ads;

// Stand-in for the Huawei HMS Ads SDK (not served on Maven Central): only the members this app calls.

public class AdParam {
    public static final class ErrorCode {
        public static final int INVALID_REQUEST = 1;
        public static final int NETWORK_ERROR = 2;

        private ErrorCode() {
        }
    }

    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
