package com.chartboost.heliumsdk.ad;

// Stand-in for the Chartboost Helium SDK (not served on Maven Central): only the members this app calls.

public class HeliumAdError {
    private final String message;
    private final int code;

    public HeliumAdError(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
