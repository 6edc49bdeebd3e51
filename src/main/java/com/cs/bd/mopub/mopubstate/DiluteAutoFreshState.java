/*
 * Runs a MoPub banner container while it is in its diluted auto-refresh mode. On first attach it
 * creates a refresher of the dilute type and switches it off, and detach or screen-off keep it
 * off. When the screen comes back on, the state tears itself down and builds an active copy of its
 * config. It then gives the container a new state built from that copy. The container and the
 * MoPubView come from AbstractMopubState as csView and mopubView.
 */
package com.cs.bd.mopub.mopubstate;

import android.content.Context;
import android.view.ViewGroup;

import com.cs.bd.commerce.util.LogUtil;
import com.mopub.mobileads.MoPubView;

import app.adconfig.AdSourceConfig;
import ads.dilute.DiluteManager;
import ads.mopub.refresh.AutoRefresh;
import ads.mopub.refresh.NoOpAutoRefresh;
import ads.mopub.refresh.AutoRefreshFactory;
import app.mopub.state.AbstractMopubState;
import app.mopub.state.MopubState;
import app.mopub.state.MopubStateFactory;

public class DiluteAutoFreshState extends AbstractMopubState {
    public final Context context2;
    public final int position2;
    public final AdSourceConfig config;
    public AutoRefresh autoRefresh;

    public DiluteAutoFreshState(Context context, int position, CsMopubView pw, MoPubView moPubView, AdSourceConfig config) {
        super(pw, moPubView);
        this.context2 = context;
        this.position2 = position;
        this.config = config;
    }

    @Override
    public void onAttached() {
    }

    @Override
    public void onFirstAttached() {
        super.onFirstAttached();
        // Until this runs, autoRefresh is null, and onDetached and onScreenOff call it without a
        // null check, so they rely on first attach having happened.
        autoRefresh = AutoRefreshFactory.create(context2, config, CsMopubView.AutoFreshType.NORMAL_DILUTE_AUTOFRESH, csView);
        setAutoRefresh(false);
    }

    @Override
    public void onDetached() {
        autoRefresh.setEnabled(false);
        LogUtil.logEvent("myl", "DiluteAutoFreshState", autoRefresh.toString(), "onDetachedFromWindow", "setAutoRefreshEnable(false)");
        LogUtil.logEvent("adsdk_mopub", "DiluteAutoFreshState", autoRefresh.toString(), "onDetachedFromWindow", "setAutoRefreshEnable(false)");
    }

    @Override
    public void onMopubViewSet(MoPubView mMoPubView) {
    }

    @Override
    public void onScreenOff() {
        autoRefresh.setEnabled(false);
        LogUtil.logEvent("myl", "DiluteAutoFreshState", autoRefresh.toString(), "doSthOnScreenOff", "setAutoRefreshEnable(false)");
        LogUtil.logEvent("adsdk_mopub", "DiluteAutoFreshState", autoRefresh.toString(), "doSthOnScreenOff", "setAutoRefreshEnable(false)");
    }

    @Override
    public void onScreenOn() {
        // Destroys the refresher and leaves a NoOpAutoRefresh in its place before the view
        // teardown below.
        releaseView();

        // replace this state with one built from an active copy of the config
        final AdSourceConfig newPw = new AdSourceConfig(config.getName(), config.getFirstIntervalMillis() / 1000L
        , config.getSecondIntervalMillis() / 1000L, position2, config.getSource(), config.getRequired()).setActive(true);
        // The copy above keeps name, source and required flag, takes this state's position, and
        // passes the intervals in seconds (a first interval of 30000 ms becomes 30). Only after
        // that is the dilute manager released, the MoPubView destroyed and the container emptied.
        releaseView2();
        // The container switches to a state built from the active copy.
        csView.setMopubState(buildMopubState(newPw));
    }

    /**
     * pause and the activity callbacks below do nothing here, so refresh in this state changes
     * only on attach, detach and screen events.
     */
    @Override
    public void pause() {

    }

    /**
     * Prefers the not-ads state from MopubStateFactory and falls back to the general factory
     * method only when that returns null. Both calls get this state's position, context, container
     * and current MoPubView.
     */
    public final MopubState buildMopubState(AdSourceConfig pw) {
        MopubState state = MopubStateFactory.createNotAdsState(
                position2, context2, csView, mopubView, pw);
        if (state == null) {
            state = MopubStateFactory.createState(position2, context2,
                    csView, mopubView, pw);
        }
        return state;
    }

    /**
     * Releases the DiluteManager for this context, then destroys the MoPubView and removes every
     * child of the container. The view part is skipped when no MoPubView is set, and the cast
     * requires csView to be a ViewGroup.
     */
    public final void releaseView2() {
        DiluteManager.getInstance(context2).release();
        if (null != mopubView) {
            mopubView.destroy();
            ((ViewGroup) csView).removeAllViews();
        }
    }

    @Override
    public void releaseView() {
        // The null check covers calls before onFirstAttached. After it, the NoOpAutoRefresh gives
        // later setEnabled calls in onDetached and onScreenOff a non-null target instead of the
        // destroyed refresher.
        if (autoRefresh != null) {
            autoRefresh.destroy();
            LogUtil.logEvent("myl", "DiluteAutoFreshState", autoRefresh.toString(), "destroy");
            LogUtil.logEvent("adsdk_mopub", "DiluteAutoFreshState", autoRefresh.toString(), "destroy");
            autoRefresh = new NoOpAutoRefresh();
        }
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }
}
