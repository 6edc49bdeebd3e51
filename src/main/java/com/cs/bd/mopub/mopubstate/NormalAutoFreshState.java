/*
 * Runs a MoPub banner container in its normal auto-refresh mode by pairing a refresher with a
 * NormalNotAdmsMopubState delegate built on the same view and config. Each lifecycle event first
 * switches the refresher on or off through setAutoRefresh2 and then forwards the same event to the
 * delegate, so both react in step. The refresher is created early when the config is active,
 * rebuilt on first attach and destroyed with the delegate in releaseView.
 */
package com.cs.bd.mopub.mopubstate;

import com.cs.bd.commerce.util.LogUtil;
import com.mopub.mobileads.MoPubView;

import app.adconfig.AdSourceConfig;
import ads.mopub.refresh.AutoRefresh;
import ads.mopub.refresh.NoOpAutoRefresh;
import ads.mopub.refresh.AutoRefreshFactory;
import app.mopub.state.AbstractMopubState;
import app.mopub.state.MopubState;
import app.mopub.state.NormalNotAdmsMopubState;
import app.mopub.util.MopubStateChecks;

public class NormalAutoFreshState extends AbstractMopubState {
    public final AdSourceConfig config;
    public final MopubState delegate;
    public AutoRefresh autoRefresh;

    public NormalAutoFreshState(CsMopubView pw, MoPubView moPubView, AdSourceConfig config) {
        super(pw, moPubView);
        this.config = config;
        delegate = new NormalNotAdmsMopubState(pw, moPubView, config);
        // An active config gets its refresher at construction, before any attach; otherwise
        // autoRefresh stays null until onFirstAttached.
        if(config.getActive()){
            LogUtil.logMessage("debug_mopub", "NormalAutoFreshState pw.isRefreshImdiately() buildAutoFresh");
            autoRefresh = AutoRefreshFactory.create(context, config, CsMopubView.AutoFreshType.NORMOL_AUTOFRESH, csView);
        }
    }

    @Override
    public void onAttached() {
    }

    @Override
    public void onFirstAttached() {
        super.onFirstAttached();
        // A refresher made in the constructor is destroyed before being replaced, so at most one
        // from this state is live.
        if (autoRefresh != null) {
            autoRefresh.destroy();
        }
        autoRefresh = AutoRefreshFactory.create(context, config, CsMopubView.AutoFreshType.NORMOL_AUTOFRESH, csView);
        // The new refresher is switched off only when this check returns true; otherwise it keeps
        // whatever enabled state the factory gave it.
        if (MopubStateChecks.isRefreshOnFirstAttach(position, context)) {
            setAutoRefresh2(false);
        }
    }

    @Override
    public void onDetached() {
        setAutoRefresh2(false);
        delegate.onDetachedFromWindow();
    }

    @Override
    public void onMopubViewSet(MoPubView mMoPubView) {
        delegate.setMopubView(mMoPubView);
        LogUtil.logMessage("debug_mopub", "NormalAutoFreshState setMopubViewAbstract");
    }

    @Override
    public void onScreenOff() {
        setAutoRefresh2(false);
        delegate.onScreenOff();
    }

    @Override
    public void onScreenOn() {
        // Base screen-on handling runs before refresh is re-enabled and the delegate is woken.
        super.onScreenOn();
        setAutoRefresh2(true);
        delegate.onScreenOn();
    }

    @Override
    public void pause() {
        // Refresh is stopped on pause only when this check allows it, but the delegate is paused
        // either way.
        if (MopubStateChecks.isRefreshOnPause(position, context)) {
            setAutoRefresh2(false);
        }
        delegate.pause();
    }

    @Override
    public void releaseView() {
        // After this, setAutoRefresh2 calls reach a NoOpAutoRefresh instead of the destroyed
        // refresher.
        if (autoRefresh != null) {
            autoRefresh.destroy();
            autoRefresh = new NoOpAutoRefresh();
            LogUtil.logMessage("myl", "NormalAutoFreshState MoPubAutoRefresh destroy");
            LogUtil.logMessage("adsdk_mopub", "NormalAutoFreshState MoPubAutoRefresh destroy");
        }

        if (null != delegate) {
            delegate.destroy();
        }
    }

    /**
     * Dereferences autoRefresh without a null check. It therefore needs the constructor, with an
     * active config, or onFirstAttached to have run first, and every lifecycle method here goes
     * through it.
     */
    public void setAutoRefresh2(boolean autoRefresh) {
        this.autoRefresh.setEnabled(autoRefresh);
        LogUtil.logMessage("myl", "NormalAutoFreshState MoPubAutoRefresh:" + autoRefresh);
        LogUtil.logMessage("adsdk_mopub", "NormalAutoFreshState setMoPubAutoRefresh:" + autoRefresh);
        LogUtil.logMessage("myl", "NormalAutoFreshState MoPubAutoRefresh:" + LogUtil.getDebugInfo());
    }

    @Override
    public void onActivityPause() {
        LogUtil.logMessage("debug_mopub", "NormalAutoFreshState MoPubAutoRefresh onActivityPause");
        // Activity pause reuses pause, including its conditional refresh stop.
        pause();
    }

    @Override
    public void onActivityResume() {
        // Unlike pause, resume re-enables refresh with no check.
        setAutoRefresh2(true);
        delegate.onActivityResume();
    }
}
