/*
 * Stand-in for PlayerBase's PlayerConfig (obfuscated, repackaged copy as d7.b_2): the decoder plans and the default
 * one, the play-record switch. PlayerBase is not served. PlayerBase's built-in system decoder is not part of the
 * stand-in, so a player finds a decoder only once a plan has been registered and made the default.
 */
package d7;

import android.util.SparseArray;

import com.kk.taurus.playerbase.entity.DecoderPlan;

public final class b_2 {
    private static final SparseArray<DecoderPlan> plans = new SparseArray<>();
    private static int defaultPlanId;
    private static boolean playRecordOn;

    private b_2() {
    }

    /** addDecoderPlan */
    public static void a(DecoderPlan plan) {
        plans.put(plan.id, plan);
    }

    /** setDefaultPlanId */
    public static void i(int planId) {
        defaultPlanId = planId;
    }

    /** setUseDefaultNetworkEventProducer (the stand-in plays no network source, so nothing reads it) */
    public static void h(boolean use) {
    }

    /** setPlayRecordState */
    public static void j(boolean on) {
        playRecordOn = on;
    }

    public static DecoderPlan defaultPlan() {
        return plans.get(defaultPlanId);
    }

    public static boolean isPlayRecordOpen() {
        return playRecordOn;
    }
}
