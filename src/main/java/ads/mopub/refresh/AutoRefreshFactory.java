package ads.mopub.refresh;

import android.content.Context;

import com.cs.bd.mopub.mopubstate.CsMopubView;
import com.mopub.mobileads.MoPubView;

import app.adconfig.AdSourceConfig;
import ads.dilute.DiluteManager;

public final class AutoRefreshFactory {
    private AutoRefreshFactory() {
    }

    /**
     * A refresher for the config's unit id reporting each banner to listener. It runs at once when
     * the config is active. The dilute kinds are kept by the context's DiluteManager until it is
     * released.
     */
    public static AutoRefresh create(Context context, AdSourceConfig config, CsMopubView.AutoFreshType type,
                                     MoPubView.BannerAdListener listener) {
        MoPubAutoRefresh refresh = new MoPubAutoRefresh(context, config, type, listener);
        if (type != CsMopubView.AutoFreshType.NORMOL_AUTOFRESH) {
            DiluteManager.getInstance(context).add(refresh);
        }
        refresh.setEnabled(config.getActive());
        return refresh;
    }
}
