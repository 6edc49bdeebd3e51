package com.applovin.mediation;

// Stand-in for the AppLovin MAX SDK (not served on Maven Central): only the members this app calls.

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/** How the stand-in answers a load: it fills when a unit id is given and the device is online, else fails; later on the main thread. */
public final class MaxStandIn {
    public static final int ERROR_NO_NETWORK = -1000;
    public static final int ERROR_INVALID_AD_UNIT = -5603;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MaxStandIn() {
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /** null when the ad can fill, else the error. */
    public static MaxError check(Context context, String unitId) {
        if (unitId == null || unitId.isEmpty()) {
            return new MaxError(ERROR_INVALID_AD_UNIT, "Invalid ad unit id");
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return new MaxError(ERROR_NO_NETWORK, "No network");
        }
        return null;
    }

    public static final class Ad implements MaxAd {
    }
}
