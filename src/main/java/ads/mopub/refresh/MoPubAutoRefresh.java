package ads.mopub.refresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cs.bd.commerce.util.LogUtil;
import com.cs.bd.mopub.mopubstate.CsMopubView;
import com.mopub.mobileads.MoPubView;

import app.adconfig.AdSourceConfig;

/**
 * Loads a banner into its own MoPubView (MoPub's own refresh off) on the config's intervals: the
 * first load after the first interval, each later one after the second interval.
 */
public class MoPubAutoRefresh implements AutoRefresh, Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AdSourceConfig config;
    private final CsMopubView.AutoFreshType type;
    private MoPubView moPubView;
    private boolean enabled;
    private int loads;

    public MoPubAutoRefresh(Context context, AdSourceConfig config, CsMopubView.AutoFreshType type,
                            MoPubView.BannerAdListener listener) {
        this.config = config;
        this.type = type;
        moPubView = new MoPubView(context.getApplicationContext());
        moPubView.setAdUnitId(config.getName());
        moPubView.setAutorefreshEnabled(false);
        moPubView.setBannerAdListener(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled || moPubView == null) {
            return;
        }
        this.enabled = enabled;
        handler.removeCallbacks(this);
        if (enabled) {
            handler.postDelayed(this, loads == 0 ? config.getFirstIntervalMillis() : config.getSecondIntervalMillis());
        }
    }

    @Override
    public void run() {
        if (!enabled || moPubView == null) {
            return;
        }
        loads++;
        LogUtil.d("adsdk_mopub", this + " load " + loads);
        moPubView.loadAd();
        handler.postDelayed(this, config.getSecondIntervalMillis());
    }

    @Override
    public void destroy() {
        setEnabled(false);
        if (moPubView != null) {
            moPubView.destroy();
            moPubView = null;
        }
    }

    @Override
    public String toString() {
        return "MoPubAutoRefresh{" + type + ", " + config.getName() + "}";
    }
}
