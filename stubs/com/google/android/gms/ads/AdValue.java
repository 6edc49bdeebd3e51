package com.google.android.gms.ads;

// Stand-in for the Google Mobile Ads (AdMob) SDK, play-services-ads-lite (not served on Maven Central): only the members this app calls.

/** A paid event's value in micros of its currency. */
public final class AdValue {
    private final int precisionType;
    private final String currencyCode;
    private final long valueMicros;

    public AdValue(int precisionType, String currencyCode, long valueMicros) {
        this.precisionType = precisionType;
        this.currencyCode = currencyCode;
        this.valueMicros = valueMicros;
    }

    public int getPrecisionType() {
        return precisionType;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public long getValueMicros() {
        return valueMicros;
    }
}
