package com.tradplus.ads.base;

// Stand-in for the TradPlus SDK (not served on Maven Central): only the members this app calls.

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.tradplus.ads.base.bean.TPAdError;

/** How the stand-in answers a load: it fills when online, else fails (code 7, network error); later on the main thread. */
public final class TPStandIn {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TPStandIn() {
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static TPAdError check(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? new TPAdError(7, "network error") : null;
    }
}
