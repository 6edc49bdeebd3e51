package util;

import android.content.Context;

import com.cs.statistic.StatisticsManager;

/**
 * The Google advertising id, as the statistics SDK's IdManager holds it.
 */
public final class GoogleAdIdProvider {
    private GoogleAdIdProvider() {
    }

    public static String getAdId(Context context) {
        return StatisticsManager.getGoogleAdID(context);
    }
}
