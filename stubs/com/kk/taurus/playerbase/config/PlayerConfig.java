/*
 * Stand-in for PlayerBase's PlayerConfig (com.kk.taurus.playerbase.config.PlayerConfig): the decoder plans and the
 * default one, the play-record switch. PlayerBase is not served. PlayerBase's built-in system decoder is not part of
 * the stand-in, so a player finds a decoder only once a plan has been registered and made the default.
 */
package com.kk.taurus.playerbase.config;

import android.util.SparseArray;

import com.kk.taurus.playerbase.entity.DecoderPlan;

public final class PlayerConfig {
    private static final SparseArray<DecoderPlan> plans = new SparseArray<>();
    private static int defaultPlanId;
    private static boolean playRecordOn;

    private PlayerConfig() {
    }

    public static void addDecoderPlan(DecoderPlan plan) {
        plans.put(plan.id, plan);
    }

    public static void setDefaultPlanId(int planId) {
        defaultPlanId = planId;
    }

    /** The stand-in plays no network source, so nothing reads it. */
    public static void setUseDefaultNetworkEventProducer(boolean use) {
    }

    public static void playRecord(boolean on) {
        playRecordOn = on;
    }

    public static DecoderPlan defaultPlan() {
        return plans.get(defaultPlanId);
    }

    public static boolean isPlayRecordOpen() {
        return playRecordOn;
    }
}
