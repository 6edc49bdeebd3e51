package statistic;

import android.content.Context;

import com.cs.statistic.StatisticsManager;

/**
 * Sends one ad statistic (such as adv_revenue) as a 104 log through the statistics SDK, its fields
 * in the 104 order: funId||statObj||opCode||opResult||entrance||tab||position||assocObj||adId||remark.
 */
public final class StatisticSender {
    private static final int LOG_ID = 104;
    /** The product's 104 function id, the one Art104 sends under. */
    private static final int FUN_ID = 10664;
    private static final String SEPARATOR = "||";

    private StatisticSender() {
    }

    public static void send(Context context, Object statisticObject, String optionCode, int optionResult,
                            String entrance, String tabCategory, String position, String associatedObject,
                            String advertId, String remark) {
        StringBuilder sb = new StringBuilder().append(FUN_ID);
        for (Object field : new Object[]{statisticObject, optionCode, optionResult, entrance, tabCategory,
                position, associatedObject, advertId, remark}) {
            sb.append(SEPARATOR).append(field == null ? "" : field);
        }
        StatisticsManager.getInstance(context).uploadStaticDataForOptions(LOG_ID, FUN_ID, null, sb.toString(), null);
    }
}
