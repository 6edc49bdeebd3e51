package com.huawei.hms.ads;

// Stand-in for the Huawei HMS Ads SDK (not served on Maven Central): only the members this app calls.

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/** How the stand-in answers a load: 0 (fills) with an ad slot id when online, else an AdParam.ErrorCode; later on the main thread. */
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
