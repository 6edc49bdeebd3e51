package app.mopub.util;

import android.content.Context;

import app.adconfig.AdSourceConfig;

/**
 * The rules that pick a slot's refresh state and its behaviour, from the slot configuration
 * (AdConfigProvider) and the screen state.
 */
public final class MopubStateChecks {
    private MopubStateChecks() {
    }

    private static AdConfigProvider.Config config(Context context) {
        return AdConfigProvider.get(context).getConfig();
    }

    /** A slot first attached while the screen is off starts hidden, without refresh. */
    public static boolean isPositionHidden(int position, Context context) {
        return !ScreenStateUtil.isScreenOn(context);
    }

    public static boolean shouldCreateNormalAdms(int position, Context context) {
        return config(context).admsPositions.contains(position);
    }

    /** Dilute auto-refresh: a dilute position with an active source that has a refresh interval. */
    public static boolean shouldCreateDiluteAutoFresh(Context context, AdSourceConfig adSourceConfig, int position) {
        return config(context).dilutePositions.contains(position)
                && adSourceConfig.getActive() && adSourceConfig.getFirstIntervalMillis() > 0;
    }

    /** Own auto-refresh: a position MoPub does not refresh itself, with a refresh interval. */
    public static boolean shouldCreateNormalAutoFresh(int position, Context context, AdSourceConfig adSourceConfig) {
        return !config(context).admsPositions.contains(position) && adSourceConfig.getFirstIntervalMillis() > 0;
    }

    public static boolean isRefreshOnFirstAttach(int position, Context context) {
        return config(context).holdOnFirstAttachPositions.contains(position);
    }

    public static boolean isRefreshOnPause(int position, Context context) {
        return config(context).stopOnPausePositions.contains(position);
    }

    public static boolean isSupplyDiluteEnabled(int position, Context context) {
        return config(context).supplyDilutePositions.contains(position);
    }
}
