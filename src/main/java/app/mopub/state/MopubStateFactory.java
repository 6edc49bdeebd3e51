package app.mopub.state;

import android.content.Context;

import app.adconfig.AdSourceConfig;
import com.cs.bd.mopub.mopubstate.CsMopubView;
import com.cs.bd.mopub.mopubstate.DiluteAutoFreshState;
import com.cs.bd.mopub.mopubstate.NormalAutoFreshState;
import com.mopub.mobileads.MoPubView;

import app.mopub.util.MopubStateChecks;

public abstract class MopubStateFactory {
    /**
     * Always returns a state: the Adms one or the wrapper that picks the strict or non-strict
     * handler.
     */
    public static MopubState createState(int position,Context context, CsMopubView csMopubView, MoPubView moPubView, AdSourceConfig adSourceConfig) {
        if (MopubStateChecks.shouldCreateNormalAdms(position,context)) {
            return new NormalAdmsMopubState(csMopubView, moPubView);
        }
        return new NormalNotAdmsMopubState(csMopubView, moPubView, adSourceConfig);
    }

    /**
     * Returns null when the dilute auto-fresh check fails, so callers must handle null.
     */
    public static MopubState createAdsState(int position, Context context, CsMopubView csMopubView, MoPubView moPubView, AdSourceConfig adSourceConfig) {
        if (MopubStateChecks.shouldCreateDiluteAutoFresh(context, adSourceConfig, position)) {
            return new DiluteAutoFreshState(context, position, csMopubView, moPubView, adSourceConfig);
        }
        return null;
    }

    /**
     * Same contract: returns null unless the normal auto-fresh check passes.
     */
    public static MopubState createNotAdsState(int position, Context context, CsMopubView csMopubView, MoPubView moPubView, AdSourceConfig adSourceConfig) {
        if (MopubStateChecks.shouldCreateNormalAutoFresh(position,context, adSourceConfig)) {
            return new NormalAutoFreshState(csMopubView, moPubView, adSourceConfig);
        }

        return null;
    }

}
