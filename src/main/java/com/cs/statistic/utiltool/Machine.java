package com.cs.statistic.utiltool;

import android.content.Context;
import android.provider.Settings;

/**
 * Device facts of the statistics SDK.
 */
public class Machine {
    public static String getAndroidId(Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        return androidId == null ? "" : androidId;
    }
}
