package com.huawei.hms.ads;

// Stand-in for the Huawei HMS Ads SDK (not served on Maven Central): only the members this app calls.

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * How the stand-in answers a load: it fills when an ad slot id is given and the device is online;
 * otherwise it fails with AdParam.ErrorCode (INVALID_REQUEST, NETWORK_ERROR), later on the main
 * thread as the SDK does. Returns 0 when the ad fills.
 */
public final class HmsStandIn {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HmsStandIn() {
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static int check(Context context, String adId) {
        if (adId == null || adId.isEmpty()) {
            return AdParam.ErrorCode.INVALID_REQUEST;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? AdParam.ErrorCode.NETWORK_ERROR : 0;
    }
}
