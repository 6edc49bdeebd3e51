package statistics;

import android.content.Context;

import com.cs.statistic.StatisticsManager;

import util.ProductConfig;

/**
 * The attribution SDK's own statistics (log 104, the SDK's feature id): its start for an upgraded
 * buy-channel user, and where the user info came from (-1 organic, 1 buy user, 3 no user info).
 */
public final class StatisticsReporter {
    static final int LOG_ID = 104;

    private StatisticsReporter() {
    }

    public static void reportStart(Context context) {
        upload(context, "prinerel_start", "");
    }

    public static void reportSource(Context context, int source) {
        upload(context, "prinerel_source", String.valueOf(source));
    }

    private static void upload(Context context, String operation, String value) {
        int featureId = ProductConfig.getInstance(context).getFeatureId();
        StatisticsManager.getInstance(context).upLoadStaticData(LOG_ID, featureId,
                LOG_ID + "||" + StatisticsManager.getUserId(context) + "||" + operation + "||" + value);
    }
}
